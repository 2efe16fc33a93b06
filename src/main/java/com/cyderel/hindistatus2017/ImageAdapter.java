/*
 * Shows a grid of image URLs loaded with Glide, reusing the category tile layout with its caption
 * hidden. Tile height depends on the type given at construction, and tapping a tile opens
 * ImageViewer with the tapped position and the whole URL list so the viewer can page through them.
 */
package com.cyderel.hindistatus2017;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private ArrayList<String> images;
    private Activity activity;
    String type;

    public ImageAdapter(Activity activity, ArrayList<String> images, String type) {
        this.activity = activity;
        this.images = images;
        this.type = type;

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Glide.with(activity).load(images.get(position)).into(holder.image);

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.categoryImg);
            // Type "image" gives quarter-width tiles and anything else half-width: with
            // screenWidth 1080 that is 270 or 540 pixels. The type must be non-null.
            if (type.equals("image")) image.getLayoutParams().height = MainActivity.screenWidth / 4;
            else image.getLayoutParams().height = MainActivity.screenWidth / 2;
            title = (TextView) itemView.findViewById(R.id.categoryName);
            title.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, ImageViewer.class);
                    // The position is read at click time, not bind time, so it follows the
                    // holder's current place in the list.
                    i.putExtra("POS", getAdapterPosition());
                    i.putStringArrayListExtra("ARR", images);
                    activity.startActivity(i);
                }
            });
        }
    }
}
