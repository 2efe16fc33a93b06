/*
 * Shows a two-column grid of categories loaded from the server. onCreate reads the "TAG" extra,
 * hands the categories list to a CategoryAdapter and calls fetchCategories. That method POSTs the
 * tag to AppController.apiUrl with Volley behind a blocking progress dialog. A JSON array response
 * replaces the list contents and notifies the adapter. A network error shows a snackbar whose
 * RETRY action calls fetchCategories again.
 */
package com.cyderel.hindistatus2017;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {

    RecyclerView categoryList;
    /**
     * The adapter gets this same list object in onCreate, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    ArrayList<Category> categories = new ArrayList<>();
    Category currentCategory;
    CategoryAdapter adapter;
    String categoryTag;
    View rootView;


    /**
     * Needs adapter and rootView already set by onCreate, because the callbacks use both; each
     * call builds a new RequestQueue.
     */
    public void fetchCategories() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading");
        // Not cancelable, so the screen stays blocked until one of the two listeners dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, AppController.apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG", "onResponse: " + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Clearing first makes a repeated fetch replace the rows instead of appending
                    // duplicates.
                    categories.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentCategory = new Category();
                        JSONObject categoryObject = jsonArray.getJSONObject(i);
                        // Each element needs string fields "image" and "category". A missing field
                        // throws JSONException, which stops the loop with the rows added so far
                        // still in the list, and the adapter is not notified.
                        currentCategory.setImage(categoryObject.getString("image"));
                        currentCategory.setName(categoryObject.getString("category"));
                        categories.add(currentCategory);
                    }
                    adapter.notifyDataSetChanged();

                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                retrySnack(rootView);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category", categoryTag);
                params.put("key", CategoryAdapter.class.getName());
                return params;
            }
        };

        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());

        // Default timeout, retry count and backoff multiplier, so Volley retries a timed-out
        // request before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    public void onBackPressed() {
        AppController.release();
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);
        categoryTag = getIntent().getStringExtra("TAG");

        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Categories");
        categoryList = (RecyclerView) findViewById(R.id.contentList);
        adapter = new CategoryAdapter(this, categories, categoryTag);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        categoryList.setHasFixedSize(true);
        categoryList.setLayoutManager(mLayoutManager);
        categoryList.setAdapter(adapter);

        fetchCategories();

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menufile, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than home opens Favourite; home behaves like the back button.
        if (item.getItemId() != android.R.id.home) {
            startActivity(new Intent(this, Favourite.class));
            return true;
        }
        onBackPressed();
        return true;
    }

    /**
     * LENGTH_INDEFINITE keeps the bar up until it is dismissed or RETRY is tapped, and each retry
     * runs a full fetch with a new progress dialog.
     */
    public void retrySnack(View view) {
        Snackbar snack = Snackbar.make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE);
        snack.setAction("RETRY", new View.OnClickListener() {
            public void onClick(View view) {
                fetchCategories();
            }
        });
        snack.setActionTextColor(Color.RED);
        ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.YELLOW);
        snack.show();
    }

}
