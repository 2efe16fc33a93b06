/*
 * Shows the saved favourite statuses in a vertical list. onCreate loads them from FavouriteStore
 * into the static favourites list, which FullStatusActivity reads when opened with flag false. It
 * wraps them in a StatusAdapter created with false, where CategoryStatusActivity passes true. With
 * no favourites, the empty layout replaces the content view.
 */
package com.cyderel.hindistatus2017;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Favourite extends AppCompatActivity {

    /**
     * Static so FullStatusActivity can page through the same entries; reassigned from the store
     * each time this activity is created.
     */
    static ArrayList<String> favourites;
    StatusAdapter favouriteAdapter;

    RecyclerView favouriteList;
    FavouriteStore favouriteStore;

    public void onBackPressed() {
        AppController.release();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);
        getSupportActionBar().setTitle("Favourites");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        favouriteList = (RecyclerView) findViewById(R.id.contentList);
        favouriteStore = new FavouriteStore(this);
        favourites = favouriteStore.getFavourites();
        favouriteAdapter = new StatusAdapter(this, favourites,false);
        if (favouriteAdapter.getItemCount() == 0) {
            setContentView(R.layout.empty_layout);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.scrollToPosition(0);
        favouriteList.setLayoutManager(linearLayoutManager);
        favouriteList.setAdapter(favouriteAdapter);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
