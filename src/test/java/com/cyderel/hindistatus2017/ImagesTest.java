package com.cyderel.hindistatus2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class ImagesTest extends AppTest {
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    ImagesActivity natureImages() throws Exception {
        CategoryActivity categories = categories(R.id.images, "image");
        row(categories, 0).performClick();
        ImagesActivity activity = launch(ImagesActivity.class, nextStarted(categories));
        await(() -> activity.images.size() == 3);
        return activity;
    }

    ImageViewer viewer(int position) throws Exception {
        ImagesActivity images = natureImages();
        row(images, position).performClick();
        return launch(ImageViewer.class, nextStarted(images));
    }

    @Test
    public void imagesOfACategoryLoadWithGlide() throws Exception {
        ImagesActivity activity = natureImages();
        assertEquals("nature Images", activity.getSupportActionBar().getTitle());
        assertTrue(activity.images.get(0).endsWith("/images/66bb6a.png"));
        ImageView image = row(activity, 0).findViewById(R.id.categoryImg);
        await(() -> image.getDrawable() != null);
    }

    @Test
    public void dpImagesRetryAfterAnError() throws Exception {
        server.stop();
        ImagesActivity activity = launch(ImagesActivity.class, new Intent().putExtra("data", "dp").putExtra("TAG", "cute"));
        assertEquals("cute DPs", activity.getSupportActionBar().getTitle());
        assertEquals("No internet connection!", snackbar(activity));
        startServer();
        activity.findViewById(R.id.snackbar_action).performClick();
        await(() -> activity.images.size() == 2);
    }

    @Test
    public void aReplyThatIsNotJsonClosesTheLoadingDialog() throws Exception {
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        errorPage.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Service Unavailable</html>".getBytes());
            exchange.close();
        });
        errorPage.start();
        System.setProperty("http.proxyPort", String.valueOf(errorPage.getAddress().getPort()));
        ImagesActivity activity = launch(ImagesActivity.class, new Intent().putExtra("data", "image").putExtra("TAG", "nature"));
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertTrue(activity.images.isEmpty());
        errorPage.stop(0);
    }

    @Test
    public void viewerPagesFromTheTappedImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ImageViewer activity = viewer(1);
        ViewPager pager = activity.findViewById(R.id.vp_image);
        assertEquals(1, pager.getCurrentItem());
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.ib_sw).performClick();
        await(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Download Successfully", ShadowToast.getTextOfLatestToast());
        // A page once saved is not fetched again, until the pager moves to another page
        shadowOf(activity).clickMenuItem(0);
        pager.setCurrentItem(2);
        shadowOf(activity).clickMenuItem(0);
        await(() -> ShadowToast.shownToastCount() > toasts + 2);
        // and a download from the menu does not set the wallpaper again
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadAsksForStorageThenSaves() throws Exception {
        ImageViewer activity = viewer(0);
        shadowOf(activity).clickMenuItem(0);
        assertEquals(1010, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1010, STORAGE, new int[]{0, 0});
        await(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = AppUtils.getAppDir(activity).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        server.stop();
        ((ViewPager) activity.findViewById(R.id.vp_image)).setCurrentItem(1);
        shadowOf(activity).clickMenuItem(0);
        await(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppUtils.getAppDir(activity).listFiles().length);
    }

    @Test
    public void sharesOrSetsTheSavedImage() throws Exception {
        install("com.whatsapp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ImageViewer activity = viewer(0);
        activity.findViewById(R.id.ib_fb).performClick();
        assertEquals("Facebook is not installed in your device.", snackbar(activity));
        String name = AppUtils.getAppDir(activity).listFiles()[0].getName();

        activity.findViewById(R.id.ib_wa).performClick();
        Intent sent = nextStarted(activity);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse("content://com.cyderel.hindistatus2017.myfileprovider/app/" + name), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags());

        activity.findViewById(R.id.ib_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());

        activity.findViewById(R.id.ib_sw).performClick();
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(name), Arrays.asList(AppUtils.getAppDir(activity).list()));
    }
}
