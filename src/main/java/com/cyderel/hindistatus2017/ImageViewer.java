/*
 * Full-screen pager of images whose URLs arrive in the "ARR" extra, opening at the "POS" position,
 * with a Download menu item and the shareImage button handler. downloadedPath holds the file saved
 * for the page on screen and is cleared on every page change. While it is set, actions use the
 * file directly. Otherwise the chosen action is recorded and ImageDownloadTask fetches the image.
 * The task saves it as a PNG in the app directory, registers it with the media scanner and runs
 * the recorded action. Storage permission uses request code 1010, and onRequestPermissionsResult
 * starts the download once it is held.
 */
package com.cyderel.hindistatus2017;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ImageViewer extends AppCompatActivity {

    ViewPager pager;

    /**
     * Replaced in onCreate by the intent's list; the pager adapter reads it by position.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    int startPosition;
    /**
     * Null while the current page has no saved file; when non-null, actions can use the file at
     * once.
     */
    private String downloadedPath = null;
    /**
     * Share action chosen before the image was saved; onPostExecute runs it once and clears it, so
     * a later download started from the menu runs no action.
     */
    private String pendingShareAction = "";
    /**
     * The button that last called shareImage; after a deferred download it is passed to the share
     * helpers as their view argument.
     */
    View shareSource;

    public void onBackPressed() {
        super.onBackPressed();
        AppController.release();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imageviewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageUrls = getIntent().getStringArrayListExtra("ARR");
        startPosition = getIntent().getIntExtra("POS", 0);

        pager = (ViewPager) findViewById(R.id.vp_image);
        pager.setAdapter(new ImagePagerAdapter());
        pager.setCurrentItem(startPosition);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                downloadedPath = null;
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the case matched in onOptionsItemSelected; SHOW_AS_ACTION_ALWAYS keeps it
        // in the action bar.
        menu.add(Menu.NONE, 0, Menu.NONE, "Download").setIcon(R.drawable.ic_file_download_black_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Downloads only when the page is not saved yet and requestStoragePermission
                // returns true. When it returns false, the download starts only from
                // onRequestPermissionsResult with code 1010.
                if (downloadedPath == null && AppUtils.requestStoragePermission(ImageViewer.this, 1010)) {
                    new ImageDownloadTask().execute(imageUrls.get(pager.getCurrentItem()));
                }
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the actual permission state rather than grantResults, and only for code 1010; it
        // downloads whichever page is current at that moment.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && requestCode == 1010) {
            new ImageDownloadTask().execute(imageUrls.get(pager.getCurrentItem()));
        }
    }

    /**
     * With a saved file, the matching helper runs at once and the method returns. Otherwise the
     * choice is recorded, the switch breaks, and the download below starts, with onPostExecute
     * running the recorded action. An unlisted id also reaches the download, leaving
     * pendingShareAction unchanged.
     */
    public void shareImage(View view) {
        shareSource = view;
        switch (view.getId()) {
            case R.id.ib_fb:
                if (downloadedPath == null) {
                    pendingShareAction = "fb";
                    break;
                } else {
                    AppUtils.shareToFacebook(this, "", downloadedPath, view, "image/*");
                    return;
                }
            case R.id.ib_is:
                if (downloadedPath == null) {
                    pendingShareAction = "is";
                    break;
                } else {
                    AppUtils.shareToInstagram(this, "", downloadedPath, view, "image/*");
                    return;
                }
            case R.id.ib_share:
                if (downloadedPath == null) {
                    pendingShareAction = "share";
                    break;
                } else {
                    AppUtils.shareToPackage(this, "", downloadedPath, null, "image/*");
                    return;
                }
            case R.id.ib_sw:
                if (downloadedPath == null) {
                    pendingShareAction = "sw";
                    break;
                } else {
                    AppUtils.setWallpaper(this, downloadedPath);
                    return;
                }
            case R.id.ib_wa:
                if (downloadedPath == null) {
                    pendingShareAction = "wa";
                    break;
                } else {
                    AppUtils.shareToWhatsapp(this, "", downloadedPath, view, "image/*");
                    return;
                }
        }if (downloadedPath == null && AppUtils.requestStoragePermission(ImageViewer.this, 1010)) {
            new ImageDownloadTask().execute(imageUrls.get(pager.getCurrentItem()));
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground on a worker
     * thread, so the dialog and every field update happen on the main thread.
     */
    private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private ProgressDialog progressDialog;

        protected Bitmap doInBackground(String... params) {
            try {
                // Decodes straight from the URL stream, which try-with-resources closes. Any
                // exception returns null, and decodeStream itself returns null for undecodable
                // data.
                try (InputStream stream = new URL(params[0]).openStream()) {
                    return BitmapFactory.decodeStream(stream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Bitmap result) {
            // Dismissed before the result is checked, so the dialog closes on both outcomes.
            progressDialog.dismiss();
            if (result == null) {
                // Nothing was saved, so the chosen action is dropped with it
                pendingShareAction = "";
                Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // The name is IMG_ plus the save time in yyyyMMdd_HHmmss form, formatted with
            // Locale.US; downloadedPath takes whatever saveBitmapAsPng returns.
            downloadedPath = AppUtils.saveBitmapAsPng(result, AppUtils.getAppDir(getApplicationContext()).getPath() + "/IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png");
            AppUtils.scanMediaFile(getApplicationContext(), downloadedPath);
            // Run the share action that was chosen before the image was saved
            String action = pendingShareAction;
            pendingShareAction = "";
            int actionIndex = -1;
            // Matches the action by String.hashCode first and confirms with equals, mapping it to
            // an index for the next switch. For example, "fb" hashes to 102 * 31 + 98 = 3260 and
            // becomes 0. An empty action matches no case and stays -1, so no action runs.
            switch (action.hashCode()) {
                case 3260:
                    if (action.equals("fb")) {
                        actionIndex = 0;
                        break;
                    }
                    break;
                case 3370:
                    if (action.equals("is")) {
                        actionIndex = 1;
                        break;
                    }
                    break;
                case 3684:
                    if (action.equals("sw")) {
                        actionIndex = 2;
                        break;
                    }
                    break;
                case 3786:
                    if (action.equals("wa")) {
                        actionIndex = 3;
                        break;
                    }
                    break;
                case 109400031:
                    if (action.equals("share")) {
                        actionIndex = 4;
                        break;
                    }
                    break;
            }
            switch (actionIndex) {
                case 0:
                    AppUtils.shareToFacebook(ImageViewer.this, "", downloadedPath, shareSource, "image/*");
                    break;
                case 1:
                    AppUtils.shareToInstagram(ImageViewer.this, "", downloadedPath, shareSource, "image/*");
                    break;
                case 2:
                    AppUtils.setWallpaper(getApplicationContext(), downloadedPath);
                    break;
                case 3:
                    AppUtils.shareToWhatsapp(ImageViewer.this, "", downloadedPath, shareSource, "image/*");
                    break;
                case 4:
                    AppUtils.shareToPackage(ImageViewer.this, "", downloadedPath, null, "image/*");
                    break;
            }
            Toast.makeText(getApplicationContext(), "Download Successfully", Toast.LENGTH_SHORT).show();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ImageViewer.this);
            progressDialog.setTitle("Download Image Tutorial");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    /**
     * Builds pages on demand from imageUrls: each page inflates item_pager, and Glide loads the
     * trimmed URL into its image view.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Holds only the image view of the most recently instantiated page.
         */
        ImageView imageView;

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return imageUrls.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager, null, true);
            imageView = (ImageView) itemView.findViewById(R.id.item_p);
            // Trimmed so whitespace around the URL does not reach Glide.
            String url = imageUrls.get(position).trim();
            Glide.with(ImageViewer.this).load(url).into(imageView);
            container.addView(imageView);
            return itemView;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
