/*
 * GlobalHelper accepts many delegate types, and each block builds one and exercises its role. The
 * int constructor forwards analytics events as breadcrumbs, the content-source one reads rows into
 * a map, and the context one reads ad flags from preferences. The AppSetIdClient, Rpc, AdSignal,
 * ScheduledFuture and set delegates adapt task results, latches, cancellation and a synchronized
 * view.
 */
package app.library.version;

import static org.junit.Assert.*;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Bundle;
import appset.*;
import com.google.android.gms.common.api.*;
import com.google.android.gms.tasks.*;
import config.ConfigContentSource;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GlobalHelperTest {
    /**
     * Static so the provider Robolectric creates returns whatever cursor the test assigns later,
     * and each query sees the current rows.
     */
    static MatrixCursor rows;

    public static class Rows extends SearchRecentSuggestionsProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                String sortOrder) { return rows; }
    }

    static Task<Object> reply(String key) { Bundle bundle = new Bundle(); bundle.putString(key, "RST"); return Tasks.forResult(bundle); }

    @Test
    public void eachRoleWorks() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GlobalHelper helper = new GlobalHelper(12);
        Bundle params = new Bundle();
        params.putInt("value", 3);
        List<String> got = new ArrayList<>();
        helper.setBreadcrumbHandler(got::add);
        helper.logAnalyticsEvent("buy", params);
        // The event becomes one breadcrumb: "$A$:" followed by the name and parameters as JSON.
        assertEquals("[$A$:{\"name\":\"buy\",\"parameters\":{\"value\":3}}]", got.toString());

        Robolectric.buildContentProvider(Rows.class).create("flags");
        helper = new GlobalHelper(new ConfigContentSource(ctx.getContentResolver(), Uri.parse("content://flags")));
        rows = new MatrixCursor(ConfigContentSource.PROJECTION);
        // Rows are read on every readAsMap call, and an empty cursor gives an empty map.
        assertEquals(Collections.emptyMap(), helper.readAsMap());
        rows.addRow(new Object[] {"a", "1"});
        rows.addRow(new Object[] {"a", "3"});
        // With key "a" appearing twice, the later row's "3" replaces "1".
        assertEquals(Collections.singletonMap("a", "3"), helper.readAsMap());

        ctx.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE).edit().putBoolean("on", true).commit();
        helper = new GlobalHelper(new ContextWrapper(ctx) {
            // The helper reads flags through a package context; returning ctx lets it find the
            // preferences written above.
            public Context createPackageContext(String packageName, int flags) { return ctx; }
        });
        assertTrue(helper.getBooleanFlag("on"));
        assertFalse(helper.getBooleanFlag("off"));

        AppSetIdService ids = new AppSetIdService(ctx);
        GlobalHelper appSetId = new GlobalHelper(new AppSetIdClient(ids));
        // An ApiException from the client is answered with the service's own app set id task.
        assertEquals(ids.getInfo().getResult(), ((Task<?>) appSetId.then(Tasks.forException(new ApiException(new Status(17))))).getResult());

        GlobalHelper rpc = new GlobalHelper(new com.google.android.gms.cloudmessaging.Rpc(ctx));
        assertEquals("RST", rpc.then(reply("registration_id")));
        assertEquals("RST", rpc.then(reply("unregistered")));
        // A bundle with an "error" entry becomes an IOException, and a bundle with none of the
        // expected keys gives SERVICE_NOT_AVAILABLE.
        assertEquals("INSTANCE_ID_RESET", assertThrows(IOException.class, () -> rpc.then(reply("error"))).getMessage());
        assertEquals("SERVICE_NOT_AVAILABLE", assertThrows(IOException.class, () -> rpc.then(reply("x"))).getMessage());

        GlobalHelper latch = new GlobalHelper(new ads.AdSignal());
        latch.onFailure(null);
        assertEquals(0, ((CountDownLatch) latch.delegate).getCount());

        ScheduledFuture<?> future = new ScheduledThreadPoolExecutor(1).schedule(() -> { }, 1, TimeUnit.HOURS);
        new GlobalHelper(future).onComplete(null);
        assertTrue(future.isCancelled());

        GlobalHelper set = new GlobalHelper(0);
        // The view is backed by the delegate set, so later additions show through it.
        Set<?> view = set.getSynchronizedSet();
        ((Set<Object>) set.delegate).add("x");
        assertTrue(view.contains("x"));
    }
}
