/*
 * Launches MainActivity from the package's launch intent and offers the helpers that the other
 * screen tests import: start, waitFor, shown and serverGet. start makes sure something answers on
 * local port 443 before the activity's first requests, and it keeps the ActivityController in a
 * static field. Tests then pump the main looper with waitFor until the network-fed views settle,
 * and they find the current navigation destination with shown. The feed test renders the decor
 * view at a fixed 1080 by 1920 so its visible texts can be read and drawn.
 */
package com.priletia.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.FileOutputStream;
import java.net.Socket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StandInServer;

/**
 * Starts the app as the launcher does, from its manifest, against the stand-in server. Also the
 * README's start command: it prints what the first screen shows and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Static and overwritten by each start call, so it refers only to the most recently launched
     * activity.
     */
    public static ActivityController<MainActivity> controller;

    public static MainActivity start() {
        // A successful connect on local port 443 means something already listens there, so
        // ensureStarted is skipped; any failure to connect falls through to starting it.
        try (Socket ignored = new Socket("127.0.0.1", 443)) {
            // A stand-in server started on its own already answers.
        } catch (Exception notRunning) {
            StandInServer.ensureStarted();
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, resume and visible, so the first screen's requests are already
        // under way on return.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    /** Idles the main looper until [done] holds, while the requests run on their threads. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Allows 200 tries of 50 ms, about ten seconds, and checks before each wait so a condition
        // that already holds returns at once.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a condition met on the last try still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static Fragment shown(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        // The primary navigation fragment of the nav host is the destination currently on screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The stand-in server's answer to a GET under /api/, as the tests read its store. */
    public static String serverGet(String path) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL("https://api.pixaroo.example/api/" + path).openStream()) {
            // Reads the whole body as UTF-8, and the stream is closed even if reading fails.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void homeFeedIsFilledFromTheServer() throws Exception {
        MainActivity activity = start();
        RecyclerView feed = activity.findViewById(R.id.statusesRecyclerView);
        // More than one item is required, so an adapter holding only a single row doesn't count as
        // filled.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);

        View root = activity.getWindow().getDecorView();
        // Views are measured and laid out by hand at a fixed size so drawing works without a real
        // display; native graphics mode makes the bitmap hold real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("First screen: " + activity.getClass().getSimpleName() + ", "
                + feed.getAdapter().getItemCount() + " statuses in the feed; texts:" + texts);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so a target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(texts.length() > 0);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden or gone views and all their children are skipped, so only what a user could see
        // is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are left out, and each text is appended in square brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void bottomNavigationReachesEveryMainScreen() throws Exception {
        MainActivity activity = start();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.navigation_categories, R.id.navigation_account,
                R.id.navigation_settings, R.id.navigation_home};
        String[] screens = {"CategoriesFragment", "AccountFragment", "SettingsFragment", "HomeFragment"};
        for (int i = 0; i < items.length; i++) {
            // Each item is selected in turn, ending on home, and the looper is idled so the
            // navigation commits before the shown fragment is checked.
            nav.setSelectedItemId(items[i]);
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i], shown(activity).getClass().getSimpleName());
            assertEquals(items[i], nav.getSelectedItemId());
        }
        // Adding a status opens its own screen over the main one.
        nav.setSelectedItemId(R.id.navigation_add_status);
        ShadowLooper.idleMainLooper();
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The add-status item launches an activity instead of switching destination, so the
        // selection stays on home.
        assertEquals("com.priletia.status.ui.status.new_.AddStatusActivity", next.getComponent().getClassName());
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
    }
}
