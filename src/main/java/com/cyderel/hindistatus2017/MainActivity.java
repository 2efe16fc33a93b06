/*
 * Runs the home screen: it shows one randomly chosen status text and offers sharing, copying,
 * favouriting and links to the category screens. onCreate first displays a status from the cached
 * API reply, seeding that cache from a bundled asset when it is nearly empty, then starts
 * fetchStatus, whose callbacks store a longer reply and redraw. The static screenWidth captured in
 * onCreate is read by the list adapters to size their tiles, so this activity must be created
 * before them. Back presses show a rating prompt until the user has chosen to rate.
 */
package com.cyderel.hindistatus2017;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the parsed statuses outlive this activity instance; rebuilt on every
     * showRandomStatus call.
     */
    static ArrayList<String> statuses = new ArrayList<>();
    /**
     * Pixel width of the default display, written in onCreate and read by the adapters for tile
     * heights.
     */
    static int screenWidth;
    TextView statusText;
    Button whatsappButton, hikeButton;
    FavouriteStore favourites;
    ImageView favIcon;
    LinearLayout favLayout, copyLayout;

    /**
     * Reads the bundled status.json asset whole into memory, decoded as Latin-1 like a reply of the
     * API, which comes without a charset. Used only to seed the store when nothing usable has been
     * saved.
     */
    public static String loadStatusJson(Context context) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream file = manager.open("status.json");
        byte[] buffer = new byte[file.available()];
        file.read(buffer);
        file.close();
        return new String(buffer, "ISO-8859-1");
    }

    /**
     * Returns false when the package manager reports the name as unknown; other failures are not
     * caught.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Rate " + getString(R.string.app_name))
                .setMessage("If you enjoy using " + getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button marks the prompt as dismissed, so after rating the back
                        // key exits normally.
                        AppUtils.openAppInPlayStore(MainActivity.this, getPackageName());
                        AppUtils.setRateDismissed(getApplicationContext(), true);
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Choosing Later closes this activity without recording anything, so the
                        // prompt returns on the next back press after relaunch.
                        finish();
                    }
                })
                .create().show();
    }

    public void showRandomStatus() {
        String response = AppUtils.getIntroResponse(getApplicationContext());
        // A cached reply shorter than two characters counts as missing, so the bundled asset is
        // copied into the cache and read back.
        if (response.length() < 2) {
            try {
                // If the asset cannot be read the short cached value stays, fails to parse as an
                // array, and is caught below with nothing shown.
                AppUtils.setIntroResponse(this, loadStatusJson(this));
                response = AppUtils.getIntroResponse(getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        JSONArray json;
        try {
            json = new JSONArray(response);
            // Clearing first keeps repeated calls from appending duplicates to the static list.
            statuses.clear();
            for (int i = 0; i < json.length(); i++) {
                JSONObject statusObject = json.getJSONObject(i);
                String str = statusObject.getString("content");
                // Re-encodes the text as Latin-1 bytes and decodes them as UTF-8, restoring
                // characters that span several bytes and were first read as one char per byte.
                str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
                statuses.add(str);
            }
            // Needs at least one parsed status, since Random.nextInt rejects a bound of zero.
            statusText.setText(statuses.get(new Random().nextInt(statuses.size())));
            Log.e("SYNCSWAG", "onResponse: " + statuses.size());
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public void fetchStatus(String url) {
        Log.e("TAG", "getStatusofTheDay: " + url);
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // Posts form parameters to the given address; the reply body is treated as the full status
        // JSON.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("TAG", "onResponse: " + s);
                // The reply replaces the cache only when it is longer: with 5000 cached characters
                // a 4800-character reply is ignored, while a 5200-character one is stored and
                // announced.
                if (AppUtils.getIntroResponse(getApplicationContext()).length() < s.length()) {
                    AppUtils.setIntroResponse(getApplicationContext(), s);
                    Toast.makeText(MainActivity.this, "Status Synced! ", Toast.LENGTH_SHORT).show();
                }
                Log.e("SYNCSWAG", "onResponse: " + s);
                // Both success and error redraw from whatever is cached, so the screen shows a new
                // random status after either outcome.
                showRandomStatus();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "onErrorResponse: " + error.getLocalizedMessage());
                showRandomStatus();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // ====== adding data =====
                Map<String, String> parameters = new HashMap<>();
                // Asks for every category at once with "all".
                parameters.put("category", "all");
                parameters.put("key", CategoryAdapter.class.getName());

                return parameters;
            }
        };

        // Allows 80 seconds per attempt, well above the default timeout used by the image screen.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(80000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    public void openDeveloperPage(String query) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + query));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + query));
            startActivity(Intent.createChooser(i, "Open In"));
        }
    }

    public void openCategory(String category) {
        // Category screens receive the kind of content ("status", "image" or "dp") as the "TAG"
        // extra.
        Intent intent = new Intent(this, CategoryActivity.class);

        intent.putExtra("TAG", category);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Until the rating flag is set, back opens the dialog instead of leaving.
        if (!AppUtils.isRateDismissed(getApplicationContext()))
            showRateDialog();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.whatsapp:
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                // Without the package installed the share is skipped and a toast explains why; the
                // Hike branch below works the same way.
                if (isPackageInstalled("com.whatsapp")) {
                    waIntent.setPackage("com.whatsapp");

                    waIntent.setType("text/plain");
                    // Shares the visible status followed by two line breaks and the app's store
                    // link from resources.
                    waIntent.putExtra(Intent.EXTRA_TEXT, statusText.getText().toString() + "\n\n *Get it Here* :- " + getString(R.string.appurl));
                    startActivity(waIntent);
                } else {
                    Toast.makeText(this, "Whatsapp is not installed in your device.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.hike:
                Intent hikeIntent = new Intent(Intent.ACTION_SEND);
                if (isPackageInstalled("com.bsb.hike")) {
                    hikeIntent.setPackage("com.bsb.hike");
                    hikeIntent.setType("text/plain");
                    hikeIntent.putExtra(Intent.EXTRA_TEXT, statusText.getText().toString() + "\n\n *Get it Here* :- " + getString(R.string.appurl));
                    startActivity(hikeIntent);
                } else {
                    Toast.makeText(this, "Hike is not installed in your device.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.videos:
                // Opens a separate app's store page by package name rather than an in-app screen.
                AppUtils.openAppInPlayStore(MainActivity.this, "com.dpandstatus.dailyvideostatus");
                break;
            case R.id.status:
                openCategory("status");
                break;
            case R.id.images:
                openCategory("image");
                break;
            case R.id.status_fav:
                // The icon's tag records its state: "border" for the empty heart, "full" after
                // saving, and each branch writes the matching change to the favourites store.
                if (favIcon.getTag() == "border") {
                    favIcon.setImageResource(R.drawable.heart);
                    favIcon.setTag("full");
                    favourites.addFavourite(statusText.getText().toString());
                    Toast.makeText(this, "Added in Favourite", Toast.LENGTH_SHORT).show();
                } else {
                    favIcon.setImageResource(R.drawable.heart_border);
                    favIcon.setTag("border");
                    favourites.removeFavourite(statusText.getText().toString());
                    Toast.makeText(this, "Favourite Removed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dp:
                openCategory("dp");
                break;
            case R.id.status_copy:
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                clipboard.setText(statusText.getText().toString());
                Toast.makeText(this, "Status Copied!!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share:
                AppUtils.shareApp(MainActivity.this);
                break;
            case R.id.moreapps:
                openDeveloperPage("Example+Apps+Studio");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Display display = getWindowManager().getDefaultDisplay();
        // Must be set before any adapter sizes its tiles.
        screenWidth = display.getWidth();
        whatsappButton = (Button) findViewById(R.id.whatsapp);
        hikeButton = (Button) findViewById(R.id.hike);
        favourites = new FavouriteStore(this);
        favLayout = (LinearLayout) findViewById(R.id.status_fav);
        copyLayout = (LinearLayout) findViewById(R.id.status_copy);
        favIcon = (ImageView) findViewById(R.id.fav_img);
        favIcon.setImageResource(R.drawable.heart_border);
        // Starts in the empty-heart state that onClick reads.
        favIcon.setTag("border");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_title);
        statusText = (TextView) findViewById(R.id.item_status_main);
        whatsappButton.setOnClickListener(this);
        hikeButton.setOnClickListener(this);
        favLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        // Draws from the cache at once so the screen is filled before the network reply arrives.
        showRandomStatus();
        Log.e("TAG", "onCreate: " + AppController.apiUrl);
        fetchStatus(AppController.apiUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menufile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item opens the favourites screen; the item id is not checked.
        startActivity(new Intent(this, Favourite.class));
        return true;
    }
}
