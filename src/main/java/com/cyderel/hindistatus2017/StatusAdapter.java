/*
 * Binds a list of status strings to rows in a RecyclerView, each with open, favourite, copy and
 * two share actions. Favourites persist through the FavouriteStore created in the constructor. The
 * adapter holds the caller's ArrayList and removes entries from it directly when a favourite is
 * removed in the non-category list. A row tap opens FullStatusActivity with the row index and the
 * fromCategory flag.
 */
package com.cyderel.hindistatus2017;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    Context context;
    ArrayList<String> statuses;
    FavouriteStore favouriteStore;
    /**
     * When false, the favourite and effect controls are hidden and a long press removes the item
     * instead.
     */
    private boolean favouriteEnabled = true;
    /**
     * False marks the favourites list, where un-favouriting also removes the row.
     */
    boolean fromCategory;



    /**
     * Same check as AppUtils.isAppInstalled, except that a missing package prints a stack trace.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks up the row's views once. The initial border heart and "border" tag are reset on each
     * bind.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder {

        TextView statusText;
        Button whatsappButton,hikeButton;
        ImageView favImage;
        LinearLayout effectLayout, favLayout, copyLayout, mainLayout,shareLayout;

        public StatusViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.item_status);
            whatsappButton = (Button) itemView.findViewById(R.id.whatsapp);
            // The hikeButton field is bound to the R.id.facebook view.
            hikeButton = (Button) itemView.findViewById(R.id.facebook);
            effectLayout = (LinearLayout) itemView.findViewById(R.id.effect);
            favLayout = (LinearLayout) itemView.findViewById(R.id.status_fav);
            copyLayout = (LinearLayout) itemView.findViewById(R.id.status_copy);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main);
            favImage = (ImageView) itemView.findViewById(R.id.fav_img);

            favImage.setImageResource(R.drawable.heart_border);
            // The tag, not the drawable, holds the toggle state that the favourite click listener
            // reads.
            favImage.setTag("border");


            // The long press reads getAdapterPosition at press time, so it removes the row's
            // current entry from the store, the list and the view.
            if (!favouriteEnabled)
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        favouriteStore.removeFavourite(statuses.get(getAdapterPosition()));
                        statuses.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                        return true;
                    }
                });
        }
    }

    public StatusAdapter(Context context, ArrayList<String> statuses, boolean fromCategory) {
        this.context = context;
        // Kept by reference, so removals made here change the caller's list.
        this.statuses = statuses;
        this.favouriteStore = new FavouriteStore(context);
        this.fromCategory = fromCategory;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false);
        return new StatusViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final StatusViewHolder holder, final int position) {
        holder.statusText.setText(statuses.get(position));

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), FullStatusActivity.class);
                // Only the index and the list flag travel in the intent, not the status text.
                i.putExtra("index", position);
                i.putExtra("flag", fromCategory);
                context.startActivity(i);
            }
        });

        // The heart is refreshed from the store on every bind.
        if (favouriteEnabled) {
            if (favouriteStore.isFavourite(statuses.get(position))) {
                holder.favImage.setImageResource(R.drawable.heart);
                holder.favImage.setTag("full");
            } else {
                // A recycled holder may still show the previous item's heart
                holder.favImage.setImageResource(R.drawable.heart_border);
                holder.favImage.setTag("border");
            }
        } else {
            // Width 0 with weight 1.45 lets the copy and share areas share the row once the
            // favourite and effect areas are gone.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.45f);
            holder.favLayout.setVisibility(View.GONE);
            holder.effectLayout.setVisibility(View.GONE);

            holder.copyLayout.setLayoutParams(param);
            holder.shareLayout.setLayoutParams(param);

        }



        holder.favLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Toast toast;
                // A "border" tag means the status is not a favourite yet, so the click adds it;
                // any other tag removes it.
                if (holder.favImage.getTag() == "border") {
                    holder.favImage.setImageResource(R.drawable.heart);
                    holder.favImage.setTag("full");
                    favouriteStore.addFavourite(statuses.get(position));
                    toast = Toast.makeText(context, "Added in Favourite", Toast.LENGTH_SHORT);
                } else {
                    holder.favImage.setImageResource(R.drawable.heart_border);
                    holder.favImage.setTag("border");
                    favouriteStore.removeFavourite(statuses.get(position));
                    // In the favourites list the row also disappears. For example, removing index
                    // 2 of 5 leaves 4 items, and the range and full refreshes rebind the rows
                    // after it so their listeners capture the new positions.
                    if (!fromCategory) {
                        statuses.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, statuses.size());
                        notifyDataSetChanged();
                    }
                    toast = Toast.makeText(context, "Favourite Removed", Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });

        holder.copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw status text without the app link.
                clipboardManager.setText(statuses.get(position));
                Toast.makeText(context, "Status Copied!!", Toast.LENGTH_SHORT).show();
            }
        });

        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                // Sends to a fixed package only if it is installed; otherwise a toast is shown.
                if (isAppInstalled("com.whatsapp")) {
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setType("text/plain");
                    // The message is the status, a blank line, "*Get it Here* :- " and the appurl
                    // string.
                    String status = statuses.get(position)+"\n\n *Get it Here* :- "+context.getString(R.string.appurl);
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, status);
                    context.startActivity(whatsappIntent);
                } else {
                    Toast.makeText(context, "Whatsapp is not installed in your device.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.hikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hikeIntent = new Intent(Intent.ACTION_SEND);
                if (isAppInstalled("com.bsb.hike")) {
                    hikeIntent.setPackage("com.bsb.hike");
                    hikeIntent.setType("text/plain");
                    // Same message format as the other share button, except there is no space
                    // after ":-".
                    String status = statuses.get(position)+"\n\n *Get it Here* :-"+context.getString(R.string.appurl);
                    hikeIntent.putExtra(Intent.EXTRA_TEXT, status);
                    context.startActivity(hikeIntent);
                } else {
                    Toast.makeText(context, "Hike is not installed in your device.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
