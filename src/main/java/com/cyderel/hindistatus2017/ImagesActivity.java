/*
 * Lists the images for one category tag in a two-column grid, fetched from the API when the screen
 * opens. onCreate reads the "data" and "TAG" extras, builds the adapter around the shared images
 * list, and then calls loadImages; the network callback refills that same list and notifies the
 * adapter. A failed request shows an indefinite snackbar whose retry action calls loadImages
 * again.
 */
package com.cyderel.hindistatus2017;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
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

public class ImagesActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String tag, category;
    /**
     * Shared by reference with the adapter, so clearing and refilling it here changes what the
     * grid shows once notifyDataSetChanged runs.
     */
    ArrayList<String> images = new ArrayList<>();
    ImageAdapter adapter;

    public void loadImages() {
        // The dialog is not cancelable, so the screen stays blocked until one of the callbacks
        // dismisses it.
        final ProgressDialog progd = new ProgressDialog(this);
        progd.setMessage("loading");
        progd.setCancelable(false);
        progd.show();
        // A new request queue is created on every call, including each retry.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        Request<String> stringRequest = new StringRequest(Request.Method.POST, AppController.apiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject imageObject;
                JSONArray imageArray = null;
                try {
                    // Expects a JSON array of objects, each with an "image" string field holding
                    // the address Glide loads.
                    imageArray = new JSONArray(s);
                    images.clear();
                    for (int i = 0; i < imageArray.length(); i++) {
                        imageObject = imageArray.getJSONObject(i);
                        images.add(imageObject.getString("image"));
                    }
                    adapter.notifyDataSetChanged();
                    progd.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progd.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progd.dismiss();
                retrySnack(getWindow().getDecorView().findViewById(android.R.id.content));
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                // ====== adding data =====
                Map<String, String> parameters = new HashMap<>();
                parameters.put("category", category);
                parameters.put("tag", tag);
                // Sends the fully qualified name of CategoryAdapter as the "key" parameter.
                parameters.put("key", CategoryAdapter.class.getName());
                return parameters;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    @Override
    public void onBackPressed() {
        // AppController.release runs before the activity finishes; the toolbar's up arrow goes
        // through here too.
        AppController.release();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_layout);
        category = getIntent().getStringExtra("data");
        // The adapter must exist before loadImages, because the response callback notifies it;
        // category must be non-null, since both this screen and the adapter call methods on it.
        adapter = new ImageAdapter(this, images, category);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tag = getIntent().getStringExtra("TAG");
        // Any type containing "image" titles the screen as images; everything else, such as "dp",
        // as DPs.
        if (category.contains("image")) getSupportActionBar().setTitle(tag + " Images");
        else getSupportActionBar().setTitle(tag + " DPs");
        recyclerView = (RecyclerView) findViewById(R.id.contentList);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        loadImages();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Other menu items are reported handled without doing anything.
                return true;
        }
    }

    public void retrySnack(View view) {
        Snackbar snackbar = Snackbar
                .make(view, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadImages();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}
