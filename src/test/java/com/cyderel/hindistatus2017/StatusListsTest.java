package com.cyderel.hindistatus2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class StatusListsTest extends AppTest {

    CategoryStatusActivity loveStatuses() throws Exception {
        CategoryActivity categories = categories(R.id.status, "status");
        row(categories, 0).performClick();
        return launch(CategoryStatusActivity.class, nextStarted(categories));
    }

    @Test
    public void categoriesOfATypeInTwoColumns() throws Exception {
        CategoryActivity activity = categories(R.id.status, "status");
        RecyclerView grid = activity.findViewById(R.id.contentList);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("love", ((TextView) row(activity, 0).findViewById(R.id.categoryName)).getText().toString());
        assertTrue(activity.categories.get(3).getImage().endsWith("/images/546e7a.png"));
    }

    @Test
    public void categoriesRetryAfterAnError() throws Exception {
        server.stop();
        Intent intent = new Intent().putExtra("TAG", "dp");
        CategoryActivity activity = launch(CategoryActivity.class, intent);
        assertEquals("No internet connection!", snackbar(activity));
        startServer();
        activity.findViewById(R.id.snackbar_action).performClick();
        await(() -> activity.categories.size() == 2);
        assertEquals("cute", activity.categories.get(0).getName());
    }

    @Test
    public void aCategorysStatuses() throws Exception {
        CategoryStatusActivity activity = loveStatuses();
        assertEquals("Love Status", activity.getSupportActionBar().getTitle());
        assertEquals(new HashSet<>(Arrays.asList(
                "प्यार वो नहीं जो दुनिया को दिखाया जाए, प्यार वो है जो दिल से निभाया जाए।",
                "सच्चा प्यार कभी खत्म नहीं होता।",
                "Love is not about how many days you have been together, it is about how much you love each other every day.")),
                new HashSet<>(CategoryStatusActivity.statuses));
    }

    @Test
    public void listRowsShareAndCopy() throws Exception {
        install("com.whatsapp");
        CategoryStatusActivity activity = loveStatuses();
        String status = CategoryStatusActivity.statuses.get(0);
        row(activity, 0).findViewById(R.id.whatsapp).performClick();
        Intent sent = nextStarted(activity);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(status + "\n\n *Get it Here* :- http://links.example/app", sent.getStringExtra(Intent.EXTRA_TEXT));
        row(activity, 0).findViewById(R.id.facebook).performClick();
        assertEquals("Hike is not installed in your device.", ShadowToast.getTextOfLatestToast());
        row(activity, 0).findViewById(R.id.status_copy).performClick();
        assertEquals(status, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void fullViewPagesFromTheTappedStatus() throws Exception {
        install("com.whatsapp");
        CategoryStatusActivity list = loveStatuses();
        row(list, 1).findViewById(R.id.main).performClick();
        FullStatusActivity activity = launch(FullStatusActivity.class, nextStarted(list));
        ViewPager pager = activity.findViewById(R.id.status_viewpager);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.page_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.page_pre).performClick();
        activity.findViewById(R.id.page_pre).performClick();
        assertEquals(0, pager.getCurrentItem());

        String status = CategoryStatusActivity.statuses.get(0);
        activity.findViewById(R.id.btn_whatsapp).performClick();
        assertEquals(status + "\n\n *Get it Here* :- http://links.example/app", nextStarted(activity).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btn_message).performClick();
        assertEquals(status, nextStarted(activity).getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.share).performClick();
        assertEquals(status + "\n\n Get it Here :-http://links.example/app", nextStarted(activity).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesFromTheHeartToTheirOwnScreen() throws Exception {
        CategoryStatusActivity list = loveStatuses();
        String status = CategoryStatusActivity.statuses.get(2);
        row(list, 2).findViewById(R.id.status_fav).performClick();
        assertEquals(Arrays.asList(status), new FavouriteStore(list).getFavourites());

        shadowOf(list).clickMenuItem(R.id.favourites);
        Favourite favourites = launch(Favourite.class, nextStarted(list));
        assertEquals(Arrays.asList(status), Favourite.favourites);
        row(favourites, 0).findViewById(R.id.main).performClick();
        FullStatusActivity full = launch(FullStatusActivity.class, nextStarted(favourites));
        assertEquals(status, ((TextView) full.findViewById(R.id.text_status)).getText().toString());

        row(favourites, 0).findViewById(R.id.status_fav).performClick();
        assertTrue(new FavouriteStore(list).getFavourites().isEmpty());
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.contentList)).getAdapter().getItemCount());
        Favourite empty = launch(Favourite.class, null);
        assertNull(empty.findViewById(R.id.contentList));
    }
}
