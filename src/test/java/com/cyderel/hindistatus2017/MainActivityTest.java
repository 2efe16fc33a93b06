package com.cyderel.hindistatus2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsABundledStatus() throws Exception {
        server.stop();
        MainActivity activity = launch(MainActivity.class, null);
        assertNotNull(AppController.apiUrl);
        String bundled = new String(Files.readAllBytes(Paths.get("src/main/assets/status.json")), StandardCharsets.UTF_8);
        String shown = ((TextView) activity.findViewById(R.id.item_status_main)).getText().toString();
        assertTrue(shown, bundled.contains(shown));
    }

    @Test
    public void syncStoresTheLongerReply() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        await(() -> "Status Synced! ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MainActivity.statuses.contains("सच्चा प्यार कभी खत्म नहीं होता।"));
        assertEquals(12, MainActivity.statuses.size());
    }
}
