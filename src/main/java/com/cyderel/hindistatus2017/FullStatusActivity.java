/*
 * Pages through statuses one per screen with a cube transition. Buttons offer previous and next,
 * an SMS send, a send to the com.whatsapp package and a generic share of the status on screen. The
 * list is not passed in the intent. Instead, the "flag" extra picks the static list of
 * CategoryStatusActivity (true) or Favourite (false), and "index" picks the starting page, so that
 * list must still hold what the sender indexed. Every button goes through onClick, which reads the
 * current page's status first.
 */
package com.cyderel.hindistatus2017;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;

import java.util.ArrayList;

public class FullStatusActivity extends AppCompatActivity implements View.OnClickListener {

    private CardView prevButton;
    private CardView messageButton;
    private CardView shareButton;
    private CardView whatsappButton;
    private CardView nextButton;
    ViewPager pager;
    StatusPagerAdapter pagerAdapter;

    ArrayList<String> statuses;
    /**
     * Stays false when extras are absent, which selects Favourite.favourites.
     */
    boolean fromCategory;
    private int startIndex;

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means it is not installed
     * and becomes false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void initButtons() {
        this.prevButton = (CardView) findViewById(R.id.page_pre);
        this.messageButton = (CardView) findViewById(R.id.btn_message);
        this.shareButton = (CardView) findViewById(R.id.share);
        this.whatsappButton = (CardView) findViewById(R.id.btn_whatsapp);
        this.nextButton = (CardView) findViewById(R.id.page_next);
        this.prevButton.setOnClickListener(this);
        this.messageButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
    }

    public void onBackPressed() {
        AppController.release();
        super.onBackPressed();
    }

    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        // The status is read before the switch, so even the navigation buttons need the current
        // index to lie inside the list.
        int currentItem = pager.getCurrentItem();
        String status = statuses.get(currentItem);
        // page_next skips the if and reaches the setCurrentItem(+1) call at the end; every other
        // id returns inside the switch.
        if (id != R.id.page_next) {
            switch (id) {
                case R.id.btn_message:
                    intent = new Intent(Intent.ACTION_SEND);
                    // From KitKat on, the intent is pinned to the default SMS app's package; on
                    // older versions the system offers any ACTION_SEND handler.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent.setPackage(Telephony.Sms.getDefaultSmsPackage(this));
                    }
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, status);
                    startActivity(intent);
                    return;
                case R.id.btn_whatsapp:
                    intent = new Intent(Intent.ACTION_SEND);
                    // A package-pinned intent with no installed handler would throw
                    // ActivityNotFoundException on start, so a toast is shown instead.
                    if (isAppInstalled("com.whatsapp")) {
                        intent.setPackage("com.whatsapp");
                        intent.setType("text/plain");
                        // Appends the app link from R.string.appurl after a blank line, with the
                        // label wrapped in asterisks.
                        intent.putExtra(Intent.EXTRA_TEXT, status + "\n\n *Get it Here* :- " + getString(R.string.appurl));
                        startActivity(intent);
                        return;
                    }
                    Toast.makeText(this, "Whatsapp is not installed in your device.", Toast.LENGTH_SHORT).show();
                    return;
                case R.id.page_pre:
                    // ViewPager clamps the index, so previous on page 0 and next on the last page
                    // leave the page unchanged.
                    pager.setCurrentItem(currentItem - 1);
                    return;
                case R.id.share:
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, status + "\n\n Get it Here :-" + getString(R.string.appurl));
                    startActivity(intent);
                    return;
                default:
                    return;
            }
        }
        pager.setCurrentItem(currentItem + 1);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.full_status_layout);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = (ViewPager) findViewById(R.id.status_viewpager);
        // A gap of 16 pixels between pages.
        pager.setPageMargin(16);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.startIndex = extras.getInt("index");
            this.fromCategory = extras.getBoolean("flag");
            pager.setCurrentItem(this.startIndex);
        }

        if (!fromCategory){
            statuses = Favourite.favourites;
        }else {
            statuses = CategoryStatusActivity.statuses;
        }
        Log.e("list",statuses.size()+" "+fromCategory);
        pagerAdapter = new StatusPagerAdapter(this, statuses);

        pager.setAdapter(pagerAdapter);
        // true reverses the drawing order of the pages.
        pager.setPageTransformer(true, new CubeOutTransformer());

        // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no adapter
        // or no items.
        pager.setCurrentItem(startIndex);
        initButtons();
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

}
