/*
 * Tests the share path under Robolectric: PhotoShareTarget turns a loaded bitmap into a content
 * uri and hands it to a ShareLauncher. The launcher starts ACTION_SEND aimed at one package, or
 * falls back to the system chooser. setUp registers only the chooser, so each test installs the
 * target apps it needs. Each test then reads the next started intent and the latest toast to see
 * which path ran.
 */
package app.photo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;
import java.io.File;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {
    /**
     * One resumed activity per test, used both to start intents and as the context the launcher
     * writes and toasts from.
     */
    private Activity activity;
    /**
     * The shadow package manager that installActivity fills with the apps an intent can resolve
     * to.
     */
    private ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        packages = shadowOf(activity.getPackageManager());
        // Starting an activity that nothing handles throws, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The chooser must resolve, because checkActivities makes every unresolved start throw,
        // and the fallback path starts ACTION_CHOOSER.
        installActivity("android", "com.android.internal.app.ChooserActivity", Intent.ACTION_CHOOSER);
    }

    private void installActivity(String packageName, String className, String action) throws Exception {
        ComponentName component = new ComponentName(packageName, className);
        packages.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (action.equals(Intent.ACTION_SEND)) {
            filter.addDataType("image/*");
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    /**
     * Builds a launcher around a bare ACTION_SEND intent. The callback shows the "Failed to share"
     * toast that the tests look for, and returns Unit.INSTANCE because it is a Kotlin function
     * returning Unit.
     */
    private ShareLauncher launcher(String packageName) {
        return new ShareLauncher(new Intent(Intent.ACTION_SEND), packageName, activity, () -> {
            Toast.makeText(activity, "Failed to share", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        });
    }

    @Test
    public void sharesTheLoadedImageThroughTheFileProviderToThePackage() throws Exception {
        installActivity("com.whatsapp", "com.whatsapp.ContactPicker", Intent.ACTION_SEND);
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

        // The bitmap goes through PhotoShareTarget, which writes it out and passes the resulting
        // uri to the launcher; the second argument is null.
        new PhotoShareTarget(activity, launcher("com.whatsapp")).onResourceReady(bitmap, null);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        // Masking keeps only the read-grant bit, so other flags on the intent don't break the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.priletia.status.provider", uri.getAuthority());
        assertEquals("shared_images", uri.getPathSegments().get(0));
        // The uri names the jpeg written to the app's pictures folder.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        // Decoding back to 8x6 shows that the whole bitmap was written, not just an empty file.
        Bitmap shared = BitmapFactory.decodeFile(file.getPath());
        assertEquals(8, shared.getWidth());
        assertEquals(6, shared.getHeight());
        // No toast means the direct send worked and the fallback never ran.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void fallsBackToTheChooserWithTheToastWhenThePackageIsMissing() {
        Uri uri = Uri.parse("content://com.priletia.status.provider/shared_images/a.jpeg");
        // This package was never installed, so the direct start throws and the launcher takes its
        // fallback: the toast, then the chooser.
        launcher("com.facebook.katana").invoke(uri);

        assertEquals("Failed to share", ShadowToast.getTextOfLatestToast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // The chooser is not held to the missing app.
        assertNull(shared.getPackage());
    }

    @Test
    public void anEmptyPackageOrAClearedLoadGoesStraightToTheChooser() {
        // A cleared load hands the launcher no uri.
        new PhotoShareTarget(activity, launcher("")).onLoadCleared(null);

        // No toast: an empty package skips the direct attempt entirely, so nothing failed.
        assertNull(ShadowToast.getLatestToast());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(shared);
        assertNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
