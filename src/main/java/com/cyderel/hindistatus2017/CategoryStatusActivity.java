/*
 * Lists the text statuses of one category. onCreate branches on the "CAT" extra: "status" runs
 * loadStatuses, and "image" or "dp" call loadImages, which does nothing. loadStatuses sets up the
 * RecyclerView and StatusAdapter and builds a capitalized title from the "TAG" extra. It then
 * filters the response from AppUtils.getIntroResponse through parseStatuses. The list is static so
 * FullStatusActivity can read the same filtered, shuffled entries.
 */
package com.cyderel.hindistatus2017;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryStatusActivity extends AppCompatActivity {

    /**
     * Shared with FullStatusActivity. It is cleared and refilled in place, so the adapter keeps
     * pointing at the same object.
     */
    static ArrayList<String> statuses = new ArrayList<>();
    String categoryType;
    RecyclerView statusList;
    StatusAdapter statusAdapter;
    String tagName;
    String categoryTitle;

    /**
     * Keeps only objects whose "category" contains categoryTitle, so the match is partial and
     * case-sensitive: with the title "Love", the category "Love,Sad" matches but "love" does not.
     * Needs categoryTitle and statusAdapter set first.
     */
    public void parseStatuses(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            statuses.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                String statusString = jsonArray.getJSONObject(i).getString("content");
                // Turns each char back into one byte through ISO-8859-1 and decodes those bytes as
                // UTF-8. Text whose UTF-8 bytes were read one per char becomes the intended
                // multi-byte characters.
                byte[] bytes = statusString.getBytes("ISO-8859-1");
                statusString = new String(bytes, "UTF-8");
                String category = jsonArray.getJSONObject(i).getString("category");
                Log.e("CATEOGRYACTIVITY", "parse: " + categoryTitle + " = " + category);
                if (category.contains(categoryTitle)){
                    statuses.add(statusString);
                }
            }
            // Shuffled after filtering, so the order changes on each load, and FullStatusActivity
            // sees this shuffled order.
            Collections.shuffle(statuses);
            statusAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void loadImages() {

    }

    public void loadStatuses() {

        statusList = (RecyclerView) findViewById(R.id.contentList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        statusList.setLayoutManager(mLayoutManager);
        statusList.setItemAnimator(new DefaultItemAnimator());

        statusAdapter = new StatusAdapter(CategoryStatusActivity.this, statuses,true);
        statusList.setAdapter(statusAdapter);
        tagName = getIntent().getStringExtra("TAG");
        // Uppercases only the first character, so "love" becomes "Love"; TAG must be present and
        // non-empty.
        categoryTitle = tagName.substring(0, 1).toUpperCase() + tagName.substring(1);
        getSupportActionBar().setTitle(categoryTitle + " Status");

        // Fills the list synchronously from AppUtils.getIntroResponse instead of making a request
        // here.
        parseStatuses(AppUtils.getIntroResponse(getApplicationContext()));
    }

    public void onBackPressed() {
        AppController.release();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        categoryType = getIntent().getStringExtra("CAT");

        // categoryType must not be null, or equals throws.
        if (categoryType.equals("status")) {
            loadStatuses();
        } else if (categoryType.equals("image") || categoryType.equals("dp")) {
            loadImages();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menufile, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            startActivity(new Intent(this, Favourite.class));
            return true;
        }
        onBackPressed();
        return true;
    }

    /**
     * Re-notifies and re-attaches the adapter so changes made to the shared list while the screen
     * was away are redrawn. This relies on loadStatuses having created statusAdapter and
     * statusList.
     */
    protected void onResume() {
        super.onResume();
        statusAdapter.notifyDataSetChanged();
        statusList.setAdapter(statusAdapter);
    }
}
