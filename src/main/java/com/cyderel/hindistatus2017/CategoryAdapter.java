/*
 * Binds a list of Category items to tiles that show the name and a Glide-loaded image, each sized
 * to half the screen width. Tapping a tile launches a screen chosen by the adapter's type string:
 * the image grid for "image" or "dp", otherwise the status list for that category. The tapped
 * category's name travels as the "TAG" extra, and the type as either "data" or "CAT" depending on
 * the target.
 */
package com.cyderel.hindistatus2017;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    ArrayList<Category> categories;
    Context context;
    /**
     * Decides the click target in onBindViewHolder and is passed on as an extra; it must be
     * non-null because it is compared with equals.
     */
    String type;

    public CategoryAdapter(Context context, ArrayList<Category> categories, String type) {
        this.context = context;
        this.categories = categories;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, final int position) {

        viewHolder.title.setText(categories.get(position).getName());
        Glide.with(context).load(categories.get(position).getImage()).into(viewHolder.image);
        // MainActivity.screenWidth is set in its onCreate; on a 1080-pixel-wide screen each tile
        // becomes 540 pixels tall.
        viewHolder.container.getLayoutParams().height = MainActivity.screenWidth / 2;
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // The two target screens read the type under different extra keys, so the key
                // changes with the branch.
                if (type.equals("image") || type.equals("dp")) {
                    intent = new Intent(context, ImagesActivity.class);
                    intent.putExtra("TAG", categories.get(position).getName());
                    intent.putExtra("data", type);
                } else {
                    intent = new Intent(context, CategoryStatusActivity.class);
                    intent.putExtra("TAG", categories.get(position).getName());
                    intent.putExtra("CAT", type);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        RelativeLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.categoryName);
            image = (ImageView) itemView.findViewById(R.id.categoryImg);
            container = (RelativeLayout) itemView.findViewById(R.id.imgParent);
        }
    }
}
