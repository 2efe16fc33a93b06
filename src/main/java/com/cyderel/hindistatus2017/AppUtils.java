/*
 * Static helpers shared by the app's screens: a storage permission request, an app folder on
 * external storage, two preference flags, saving a bitmap as PNG, setting the wallpaper, sharing,
 * opening store listings and triggering a media scan. The preference getters and setters form
 * pairs that must use the same file name and key. The per-app share methods check whether a
 * package is installed with isAppInstalled, then delegate to shareToPackage, or otherwise report
 * through showSnackbar.
 */
package com.cyderel.hindistatus2017;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUtils {

    public static String encodedUrlOne = "aHR0cDovL2FwcHMud2h5cGh5aW5mb3RlY2guY29tL1RhYm1hc3RpL0dldFN0YXR1c0J5Q2F0ZWdvcnkucGhw";
    public static String encodedUrlTwo = "aHR0cDovL2FwcHMud2h5cGh5aW5mb3RlY2guY29tL0FwcFNjcmFwcGVyL2FwcFNjcmFwcGVyLnBocA==";

    /**
     * Returns true at once if both read and write storage are granted. Otherwise it starts the
     * request through EasyPermissions and returns false, so the caller must continue in its
     * permission-result handling with the same requestCode.
     */
    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Have permission, do the thing!
        if (EasyPermissions.hasPermissions(activity, perms))
            return true;
        else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(
                    activity,
                    "This app needs to access Read Storage.",
                    requestCode,
                    perms);
            // False means a request is pending, not that it was denied.
            return false;
        }
    }

    /**
     * Builds the external storage root plus the app_name string. It returns null only when the
     * path is absent and mkdirs fails. A path that already exists is returned as is, without
     * checking that it is a directory.
     */
    private static File createAppDir(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!dir.exists())
            if (!dir.mkdirs())
                return null;
        return dir;
    }

    /**
     * Callers must handle a null result when the folder cannot be created.
     */
    public static File getAppDir(Context context) {
        return createAppDir(context);
    }

    /**
     * Reads the same file ("rate_pref") and key ("dontshowagain") that setRateDismissed writes. It
     * returns false until that setter has run.
     */
    public static Boolean isRateDismissed(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("rate_pref", Context.MODE_PRIVATE);
        return preferences.getBoolean("dontshowagain", false);
    }

    /**
     * Returns "0" when setIntroResponse has never stored a value.
     */
    public static String getIntroResponse(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences("intro_pref", Context.MODE_PRIVATE);
        return preferences.getString("RESPONSE", "0");
    }

    /**
     * Existence is detected by getPackageInfo throwing NameNotFoundException for an unknown
     * package.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Writes a PNG at quality 100 and returns the path string, or null on any exception, for
     * example when the parent directory is missing. Try-with-resources closes the stream before
     * the path is returned.
     */
    public static String saveBitmapAsPng(Bitmap bitmap, String FileLocation) {
        try {
            File imagePathFile = new File(FileLocation);
            try (FileOutputStream fileOutputStream = new FileOutputStream(imagePathFile)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            return imagePathFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static void setRateDismissed(Context context, Boolean val) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("rate_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("dontshowagain", val);
        editor.apply();
    }


    public static void setIntroResponse(Context context, String val) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("intro_pref", Context.MODE_PRIVATE).edit();
        editor.putString("RESPONSE", val);
        editor.apply();
    }

    /**
     * Decodes the file into a bitmap and applies it. The success toast follows setBitmap, and only
     * an IOException produces the failure toast.
     */
    public static void setWallpaper(Context context, String filename) {

        try {
            WallpaperManager myWallpaperManager
                    = WallpaperManager.getInstance(context);
            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(filename));
            Toast.makeText(context, R.string.wallpaper_success,Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, R.string.wallpaper_failed,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends plain text through a chooser. The Play Store web link is built from the calling app's
     * package name.
     */
    public static void shareApp(Activity activity) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Hey, This app has Status,Images and DP all in one place. GRAB IT NOW! \n\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share on"));
    }


    /**
     * Always appends a fixed "Shared from" line to sharingText. A non-null packageName targets
     * that app directly, while null shows a chooser titled with share_using. An
     * ActivityNotFoundException is only printed, so the caller gets no feedback.
     */
    @SuppressLint("WrongConstant")
    public static void shareToPackage(final Activity activity, String sharingText, String filePath, String packageName, String type) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);
            if (filePath != null) {
                // The authority "<package>.myfileprovider" must match the FileProvider declared
                // for the app, or getUriForFile throws.
                Uri photoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName()
                        + ".myfileprovider", new File(filePath));
                // Lets the receiving app read the content URI. setFlags replaces any flags already
                // on the intent.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText + "\nShared from : http://links.example/app");
            if (packageName != null) {
                shareIntent.setPackage(packageName);
                activity.startActivity(shareIntent);
            } else {
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_using)));
            }
        } catch (ActivityNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns true when the fixed package is installed and a share was attempted; otherwise it
     * shows a snackbar (only if v is non-null) and returns false. The two methods below follow the
     * same pattern.
     */
    public static boolean shareToFacebook(Activity activity, String text, String filePath, View v, String mimeType) {
        if (isAppInstalled(activity, "com.facebook.katana")) {
            shareToPackage(activity, text, filePath, "com.facebook.katana", mimeType);
            return true;
        }
        showSnackbar(v, activity.getString(R.string.facebook_not_installed));
        return false;
    }

    public static boolean shareToInstagram(Activity activity, String text, String filePath, View v, String mimeType) {
        if (isAppInstalled(activity, "com.instagram.android")) {
            shareToPackage(activity, text, filePath, "com.instagram.android", mimeType);
            return true;
        }
        showSnackbar(v, activity.getString(R.string.instagram_not_installed));
        return false;
    }

    public static boolean shareToWhatsapp(Activity activity, String text, String filePath, View v, String mimeType) {
        if (isAppInstalled(activity, "com.whatsapp")) {
            shareToPackage(activity, text, filePath, "com.whatsapp", mimeType);
            return true;
        }
        showSnackbar(v, activity.getString(R.string.whatsapp_not_installed));
        return false;
    }


    /**
     * Tries the market: scheme first. If no app handles it, it falls back to the web URL in an
     * "Open With" chooser. FLAG_ACTIVITY_NEW_TASK allows calls from a non-Activity context.
     */
    public static void openAppInPlayStore(Context context, String packageName) {
        try {
            Log.e("PackageDebug", "showApp: " + packageName);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent openInIntent = Intent.createChooser(intent, "Open With");
            openInIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openInIntent);
        }
    }

    /**
     * A null view is skipped silently, so the caller shows nothing.
     */
    public static void showSnackbar(View v, String message) {
        if (v != null) {
            Snackbar.make(v, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the media scanner to index the file at fromPath, using a file: Uri, so the file can be
     * listed by media apps.
     */
    public static void scanMediaFile(Context context, String fromPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fromPath);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
