package com.cyderel.hindistatus2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MainActivityTest extends AppTest {

    static String shown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.item_status_main)).getText().toString();
    }

    @Test
    public void startShowsABundledStatusAndKeepsItWhenTheApiIsDown() throws Exception {
        server.stop();
        MainActivity activity = launch(MainActivity.class, null);
        assertNotNull(AppController.apiUrl);
        byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/status.json"));
        String bundled = new String(asset, StandardCharsets.UTF_8);
        assertTrue(bundled.contains(shown(activity)));
        assertTrue(MainActivity.statuses.contains("मेहनत इतनी खामोशी से करो कि सफलता शोर मचा दे।"));
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.startsWith("onErrorResponse")));
        // Stored in the same form as a reply of the API, which comes without a charset
        assertEquals(new String(asset, StandardCharsets.ISO_8859_1), AppUtils.getIntroResponse(activity));
        assertTrue(bundled.contains(shown(activity)));
    }

    @Test
    public void syncStoresTheLongerReplyAndShowsFromIt() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        await(() -> "Status Synced! ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, MainActivity.statuses.size());
        assertTrue(MainActivity.statuses.contains("सच्चा प्यार कभी खत्म नहीं होता।"));
        assertTrue(MainActivity.statuses.contains(shown(activity)));
    }

    @Test
    public void sharesTheStatusToAnInstalledApp() {
        install("com.whatsapp");
        MainActivity activity = launch(MainActivity.class, null);
        activity.findViewById(R.id.whatsapp).performClick();
        Intent sent = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(shown(activity) + "\n\n *Get it Here* :- http://links.example/app", sent.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.hike).performClick();
        assertEquals("Hike is not installed in your device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copiesTheStatus() {
        MainActivity activity = launch(MainActivity.class, null);
        activity.findViewById(R.id.status_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown(activity), clipboard.getText().toString());
        assertEquals("Status Copied!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        MainActivity activity = launch(MainActivity.class, null);
        FavouriteStore store = new FavouriteStore(activity);
        activity.findViewById(R.id.status_fav).performClick();
        assertEquals(1, store.getFavourites().size());
        assertTrue(store.isFavourite(shown(activity)));
        activity.findViewById(R.id.status_fav).performClick();
        assertTrue(store.getFavourites().isEmpty());
    }

    @Test
    public void sharesTheAppThroughAChooser() {
        MainActivity activity = launch(MainActivity.class, null);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cyderel.hindistatus2017"));
    }

    @Test
    public void ratePromptOnBack() {
        MainActivity activity = launch(MainActivity.class, null);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.cyderel.hindistatus2017", nextStarted(activity).getDataString());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        AppUtils.setRateDismissed(activity, false);
        MainActivity later = launch(MainActivity.class, null);
        later.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(later.isFinishing());
        assertFalse(AppUtils.isRateDismissed(later));
    }

    @Test
    public void opensMoreAppsAndVideos() {
        MainActivity activity = launch(MainActivity.class, null);
        activity.findViewById(R.id.moreapps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps+Studio", nextStarted(activity).getDataString());
        activity.findViewById(R.id.videos).performClick();
        idle();
        assertEquals("market://details?id=com.dpandstatus.dailyvideostatus", nextStarted(activity).getDataString());
    }
}
