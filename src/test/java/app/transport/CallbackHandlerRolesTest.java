/*
 * CallbackHandler takes many kinds of targets in its constructor and acts as the matching callback
 * for each. Each test wraps one target and calls the matching method: apply, produce, execute,
 * handle, then or onComplete. It covers HTTP sends, SQLite store housekeeping, cursor grouping,
 * task results, a latch and the JSON adapters on EmailValidator.
 */
package app.transport;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.JsonReader;
import app.crash.*;
import app.ndk.*;
import app.persistence.FileStore;
import app.report.ReportFile;
import app.scheduling.WorkRescheduler;
import app.store.*;
import app.tasks.PendingResult;
import com.google.android.gms.tasks.Tasks;
import com.priletia.status.App;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallbackHandlerRolesTest {

    @Test
    public void httpRequest() throws Exception {
        // One entry per request that reaches the server: its api-key header, then its gunzipped
        // body.
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Request bodies are expected to be gzip-compressed, so the server inflates them
            // before recording.
            seen.add(ex.getRequestHeaders().getFirst("X-Goog-Api-Key") + " " + new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes()));
            if (ex.getRequestURI().getPath().equals("/moved")) {
                ex.getResponseHeaders().add("Location", "http://127.0.0.1/log");
                // A length of -1 sends the 302 with no body.
                ex.sendResponseHeaders(302, -1);
            } else {
                ex.getResponseHeaders().add("Content-Encoding", "gzip");
                // A length of 0 means a chunked body of unknown length.
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = new GZIPOutputStream(ex.getResponseBody())) {
                    // The wait comes as a JSON string, which the backend turns into a number.
                    out.write("{\"nextRequestWaitMillis\":\"5000\"}".getBytes());
                }
            }
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        CallbackHandler handler = new CallbackHandler(new HttpBackend(new app.encoding.JsonDataEncoder(), 5000));
        Object body = Collections.singletonMap("events", Arrays.asList(1, "a"));
        HttpBackend.Response r = (HttpBackend.Response) handler.apply(new HttpBackend.Request(new URL(base + "/log"), body, "k1"));
        // 200 and a wait of 5000 ms, parsed from the gzipped JSON reply.
        assertEquals("200 5000", r.code + " " + r.nextRequestMillis);
        r = (HttpBackend.Response) handler.apply(new HttpBackend.Request(new URL(base + "/moved"), body, null));
        // The redirect is not followed; the code and the Location come back in the response.
        assertEquals("302 http://127.0.0.1/log", r.code + " " + r.redirectUrl);
        r = (HttpBackend.Response) handler.apply(new HttpBackend.Request(new URL(base + "/log"), new Object(), "k1"));
        // A body that can't be encoded gives 400 without ever reaching the server, as the two
        // entries in seen show.
        assertEquals(400, r.code);
        r = (HttpBackend.Response) handler.apply(new HttpBackend.Request(new URL("http://unmapped.invalid/log"), body, null));
        // The reserved .invalid name never resolves, so the send fails locally with 500.
        assertEquals(500, r.code);
        server.stop(0);
        // The second request had no api key, so getFirst returned null for the missing header.
        assertEquals(Arrays.asList("k1 {\"events\":[1,\"a\"]}", "null {\"events\":[1,\"a\"]}"), seen);
    }

    @Test
    public void storeAndCursorRoles() {
        EventDatabaseHelper helper = new EventDatabaseHelper(RuntimeEnvironment.getApplication(), null);
        // produce hands back the database that the helper opened, with its tables already created.
        SQLiteDatabase db = (SQLiteDatabase) new CallbackHandler(helper).produce();
        // Backend a gets two events with timestamps 0 and 1, long expired; backend b gets one
        // stamped now.
        db.execSQL("INSERT INTO events (backend_name, timestamp_ms) VALUES ('a', 0), ('a', 1), ('b', ?)", new Object[] {System.currentTimeMillis()});
        SqlEventStore store = new SqlEventStore(helper);
        // Housekeeping deletes the two expired events and returns 2.
        assertEquals(2, new CallbackHandler((StoreHousekeeper) store).execute());
        try (Cursor c = db.rawQuery("SELECT log_source || reason || events_dropped_count FROM dropped_events", null)) {
            assertEquals(1, c.getCount());
            c.moveToNext();
            // The concatenated columns show one row: log source a, reason MESSAGE_TOO_OLD, count
            // 2.
            assertEquals("aMESSAGE_TOO_OLD2", c.getString(0));
        }
        List<String> scheduled = new ArrayList<>();
        // Rescheduling runs once for each backend that still has events; only b remains, with
        // attempt 1.
        new CallbackHandler(new WorkRescheduler(store, (context, attempt) -> scheduled.add(context.backendName + attempt))).execute();
        assertEquals(Arrays.asList("b1"), scheduled);
        Map<Long, Set<SqlEventStore.MetadataEntry>> map = new HashMap<>();
        // Rows are (id, key, value); apply groups them into a set per id: 7 gets two entries and 8
        // gets one.
        try (Cursor c = db.rawQuery("SELECT 7, 'k', 'v' UNION ALL SELECT 7, 'k2', 'v2' UNION ALL SELECT 8, 'k', 'w'", null)) {
            new CallbackHandler(map).apply(c);
        }
        SqlEventStore.MetadataEntry entry = map.get(8L).iterator().next();
        assertEquals("2 k=w", map.get(7L).size() + " " + entry.key + "=" + entry.value);
    }

    @Test
    public void resultRoles() throws Exception {
        NativeComponentHolder holder = new NativeComponentHolder();
        NativeComponent component = new NativeComponent() { };
        // handle takes a supplier and stores what it returns in the holder.
        new CallbackHandler(holder).handle(() -> component);
        assertSame(component, holder.component.get());

        FileStore files = new FileStore(RuntimeEnvironment.getApplication().getFilesDir());
        files.reportsDir.mkdirs();
        files.nativeReportsDir.mkdirs();
        // Session s1 has one report in each folder; s2 has one in reports.
        File[] all = {new File(files.reportsDir, "s1_a"), new File(files.nativeReportsDir, "s1_b"), new File(files.reportsDir, "s2_c")};
        for (File f : all) f.createNewFile();
        CallbackHandler uploaded = new CallbackHandler(new ReportUploader(files));
        // A failed task gives false.
        assertEquals(false, uploaded.then(new PendingResult(Tasks.forException(new Exception()))));
        // A report for s1 gives true and deletes that session's files in both folders.
        assertEquals(true, uploaded.then(new PendingResult(Tasks.forResult(new ReportWithSession("s1")))));
        // Only s2's file survives.
        assertEquals("false false true", all[0].exists() + " " + all[1].exists() + " " + all[2].exists());

        CountDownLatch latch = new CountDownLatch(1);
        // then ignores its argument and counts the latch down.
        new CallbackHandler(latch).then(null);
        assertEquals(0, latch.getCount());

        App app = (App) RuntimeEnvironment.getApplication();
        // A successful subscribe task logs the success message with the app's topic.
        new CallbackHandler(app).onComplete(new PendingResult(Tasks.forResult(null)));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("##fcm subscriber succeed to " + app.getTopic())));
    }

    @Test
    public void reportFileReaderAndEmailRule() throws Exception {
        // Unknown fields such as x are skipped, and contents is decoded from base64 into bytes, as
        // the text check shows.
        ReportFile file = (ReportFile) EmailValidator.ADAPTER_1.read(new JsonReader(new StringReader("{\"filename\":\"a.txt\",\"x\":[1],\"contents\":\"YWJj\"}")));
        assertEquals("a.txt abc", file.filename + " " + new String(file.contents));
        // An empty object fails with every missing required field named in one message.
        assertEquals("Missing required properties: filename contents", assertThrows(IllegalStateException.class,
                () -> EmailValidator.ADAPTER_2.read(new JsonReader(new StringReader("{}")))).getMessage());
        // ADAPTER_1 also answers compare as an email rule: an address with nothing after the @ is
        // rejected.
        assertTrue(EmailValidator.ADAPTER_1.compare("ann@example.com"));
        assertFalse(EmailValidator.ADAPTER_1.compare("ann@"));
    }
}
