package com.cyderel.hindistatus2017;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.StatusApiServer;

/** Every request of the app goes, through Java's HTTP proxy settings, to the stand-in status API. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    StatusApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new StatusApiServer(Paths.get("stubs/statusapi/status-api.tsv"));
        int port = server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for replies that come from other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.contentList);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the snackbar that the activity shows, and returns its text. */
    static String snackbar(Activity activity) throws InterruptedException {
        await(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** The home screen's Status, Images or DP button, and the categories it opens. */
    CategoryActivity categories(int button, String tag) throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        await(() -> "Status Synced! ".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(button).performClick();
        Intent opened = nextStarted(main);
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tag, opened.getStringExtra("TAG"));
        CategoryActivity activity = launch(CategoryActivity.class, opened);
        await(() -> !activity.categories.isEmpty());
        return activity;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
