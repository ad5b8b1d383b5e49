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
    static MatrixCursor rows;

    public static class Rows extends SearchRecentSuggestionsProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
    }

    static Task<Object> reply(String key) { Bundle b = new Bundle(); b.putString(key, "RST"); return Tasks.forResult(b); }

    @Test
    public void eachRoleWorks() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GlobalHelper h = new GlobalHelper(12);
        Bundle p = new Bundle();
        p.putInt("value", 3);
        List<String> got = new ArrayList<>();
        h.setBreadcrumbHandler(got::add);
        h.logAnalyticsEvent("buy", p);
        assertEquals("[$A$:{\"name\":\"buy\",\"parameters\":{\"value\":3}}]", got.toString());

        Robolectric.buildContentProvider(Rows.class).create("flags");
        h = new GlobalHelper(new ConfigContentSource(ctx.getContentResolver(), Uri.parse("content://flags")));
        rows = new MatrixCursor(ConfigContentSource.PROJECTION);
        assertEquals(Collections.emptyMap(), h.readAsMap());
        rows.addRow(new Object[] {"a", "1"});
        rows.addRow(new Object[] {"a", "3"});
        assertEquals(Collections.singletonMap("a", "3"), h.readAsMap());

        ctx.getSharedPreferences("google_ads_flags", 0).edit().putBoolean("on", true).commit();
        h = new GlobalHelper(new ContextWrapper(ctx) {
            public Context createPackageContext(String n, int f) { return ctx; }
        });
        assertTrue(h.getBooleanFlag("on"));
        assertFalse(h.getBooleanFlag("off"));

        AppSetIdService ids = new AppSetIdService(ctx);
        GlobalHelper a = new GlobalHelper(new AppSetIdClient(ids));
        assertEquals(ids.getInfo().getResult(), ((Task<?>) a.then(Tasks.forException(new ApiException(new Status(17))))).getResult());

        GlobalHelper m = new GlobalHelper(new com.google.android.gms.cloudmessaging.Rpc(ctx));
        assertEquals("RST", m.then(reply("registration_id")));
        assertEquals("RST", m.then(reply("unregistered")));
        assertEquals("INSTANCE_ID_RESET", assertThrows(IOException.class, () -> m.then(reply("error"))).getMessage());
        assertEquals("SERVICE_NOT_AVAILABLE", assertThrows(IOException.class, () -> m.then(reply("x"))).getMessage());

        GlobalHelper l = new GlobalHelper(new ads.AdSignal());
        l.onFailure(null);
        assertEquals(0, ((CountDownLatch) l.delegate).getCount());

        ScheduledFuture<?> f = new ScheduledThreadPoolExecutor(1).schedule(() -> { }, 1, TimeUnit.HOURS);
        new GlobalHelper(f).onComplete(null);
        assertTrue(f.isCancelled());

        GlobalHelper r = new GlobalHelper(0);
        Set<?> view = r.getSynchronizedSet();
        ((Set<Object>) r.delegate).add("x");
        assertTrue(view.contains("x"));
    }
}
