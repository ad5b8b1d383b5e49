/*
 * Bundles many unrelated callbacks into one class: each constructor stores a target object and a
 * kind number, and each interface method casts the target and, where one method serves several
 * kinds, switches on kind to pick what to do. The storage and upload callbacks clean up the store,
 * reschedule work for active contexts, open the writable database, read dropped-event counts and
 * event metadata from cursors, and send a gzip-compressed JSON POST whose reply becomes a response
 * record. The report callbacks install a native component, delete a session's report files once
 * the report is enqueued, and release a latch. The UI callbacks handle a permission result, an
 * image returned from another activity, a topic subscription result, password confirmation and
 * pull to refresh. A method must be called only on an instance built with the matching
 * constructor, or its cast fails.
 */
package app.transport;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.google.android.datatransport.runtime.logging.Logging;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.priletia.status.App;
import com.priletia.status.R;
import com.priletia.status.common.BaseFragment;
import com.priletia.status.ui.account.password.UpdatePasswordFragment;
import com.priletia.status.ui.home.HomeFragment;
import com.priletia.status.ui.status.TextOnImageActivity;
import com.priletia.status.ui.status.new_.AddStatusFragment;

import app.checks.Checks;
import app.crash.CrashUtils;
import app.crash.ReportUploader;
import app.crash.ReportWithSession;
import app.databinding.AddStatusBinding;
import databinding.FragmentUpdatePasswordBinding;
import app.encoder.EncoderException;
import app.encoding.JsonDataEncoder;
import app.format.PayloadEncoding;
import kotlin.jvm.functions.Function1;
import app.inject.DeferredValue;
import app.inject.ValueProvider;
import app.listener.UiListener;
import logging.DebugLogger;
import app.metrics.DroppedEvent;
import app.ndk.NativeComponent;
import app.ndk.NativeComponentHolder;
import app.payload.ServerResponse;
import app.payload.ServerResponseValue;
import app.persistence.FileStore;
import app.persistence.SessionFileFilter;
import app.runtime.EventContext;
import app.scheduling.WorkRescheduler;
import app.store.EventDatabaseHelper;
import app.store.SqlEventStore;
import app.store.StoreHousekeeper;
import app.sync.SyncGuard;
import app.tasks.CompletionListener;
import app.tasks.PendingResult;
import app.tasks.ResultMapper;
import app.text.StringUtils;
import app.ui.PageHost;
import extensions.ViewUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * One instance serves one callback role; every interface listed is implemented, but each method
 * works only for the kinds whose target type it casts to.
 */
public final class CallbackHandler implements SyncGuard.Section, SqlEventStore.Transform, SqlEventStore.Source, DeferredValue.Handler, ResultMapper, CompletionListener, androidx.activity.result.ActivityResultCallback, UiListener, SimpleCustomValidation, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The object the callback acts on; its runtime type is fixed by the constructor and must match
     * the cast in whichever method runs.
     */
    public final Object target;
    // Selects which callback this instance implements; set by the constructor used.
    public final int kind;
    @Override
    public Object execute() {
        // Kind 1 returns the housekeeper's cleanUp result; any other kind is treated as kind 2,
        // which schedules each active context from the rescheduler's store with 1 as the second
        // argument and then returns null.
        switch (kind) {
            case 1: return ((StoreHousekeeper) target).cleanUp();
            default: WorkRescheduler rescheduler = (WorkRescheduler) target;
            for (EventContext context : rescheduler.store.activeContexts()) {
                rescheduler.scheduler.schedule(context, 1);
            }
            return null;
        }
    }

    @Override
    public Object apply(Object o) {
        // Checked exceptions thrown below, such as an IOException from getResponseCode or from
        // reading the body, leave through the outer catch and sneakyRethrow unchanged, because
        // apply declares none.
        try {
            switch (kind) {
                // Kind 0 sends one request to request.url and turns the outcome into a Response
                // holding the status code, an optional redirect URL and a next-request delay in
                // milliseconds.
                case 0: HttpBackend backend = (HttpBackend) target;
                    HttpBackend.Request request = (HttpBackend.Request) o;
                    Objects.requireNonNull(backend);
                    Logging.d("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // Connecting may take up to 30000 ms (30 s); the read timeout comes from the
                    // backend instead.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically, so a 301, 302 or 307 can be handed
                    // back to the caller together with its Location below.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    // The body is written gzip-compressed, which is why Content-Encoding says
                    // gzip; the reply may be compressed too.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is sent only when the request carries a key.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }

                    // Opening the output stream sits inside the resource list so that its
                    // connection failures reach the catches below; on exit the GZIP stream closes
                    // first, writing its trailer, and the raw stream closes after it.
                    try (OutputStream stream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gzipStream = new GZIPOutputStream(stream)) {
                        JsonDataEncoder encoding = (JsonDataEncoder) backend.encoder;
                        encoding.encode(request.body, new BufferedWriter(new OutputStreamWriter(gzipStream)));
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new HttpBackend.Response(500, null, 0L);
                    } catch (EncoderException | IOException e) {
                        Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new HttpBackend.Response(400, null, 0L);
                    }

                    int responseCode = httpURLConnection.getResponseCode();
                    Logging.i("CctTransportBackend", "Status Code: " + responseCode);
                    Logging.i("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    Logging.i("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));

                    // Example: a 307 whose Location names another address returns Response(307,
                    // that URL, 0), so the caller can resend there.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) { // redirected
                        String location = httpURLConnection.getHeaderField("Location");
                        return new HttpBackend.Response(responseCode, new URL(location), 0L);
                    }

                    // Any other non-200 code, such as 404 or 503, comes back with no URL and a
                    // delay of 0.
                    if (responseCode != 200) {
                        return new HttpBackend.Response(responseCode, null, 0L);
                    }

                    // The reply is unzipped only when the server reports Content-Encoding gzip;
                    // otherwise the raw stream is read.
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream bodyStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(bodyStream));
                        // Only nextRequestMillis from the parsed reply is kept, and it becomes the
                        // Response's third field.
                        long nextCallTimeMilli = ((ServerResponseValue) ServerResponse.fromJson(reader)).nextRequestMillis;
                        return new HttpBackend.Response(responseCode, null, nextCallTimeMilli);
                    }
                // Kind 4 reads rows of (count, string) and records each row as dropped with reason
                // MESSAGE_TOO_OLD; an empty cursor records nothing.
                case 4: SqlEventStore store = (SqlEventStore) target;
                    Cursor cursor = (Cursor) o;
                    PayloadEncoding encoding = SqlEventStore.DEFAULT_ENCODING;
                    Objects.requireNonNull(store);
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String string = cursor.getString(1);
                        store.recordDropped(count, DroppedEvent.Reason.MESSAGE_TOO_OLD, string);
                    }
                    return null;
                // Any other kind is treated as kind 5: rows of (event id, two strings) are grouped
                // into the target map, with one set per event id.
                default: Map map = (Map) target;
                    Cursor metadataCursor = (Cursor) o;
                    PayloadEncoding metadataEncoding = SqlEventStore.DEFAULT_ENCODING;
                    while (metadataCursor.moveToNext()) {
                        long eventId = metadataCursor.getLong(0);
                        // The long key is boxed to Long for both get and put, so later rows find
                        // earlier sets; example: rows (7,a,b) and (7,c,d) leave key 7 mapped to a
                        // set built from both rows.
                        Set set = (Set) map.get(eventId);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(eventId, set);
                        }
                        set.add(new SqlEventStore.MetadataEntry(metadataCursor.getString(1), metadataCursor.getString(2), null));
                    }
                    return null;
            }
        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }
    }

    @Override
    public Object produce() {
        // Kind 3 returns the helper's writable database each time it is asked.
        return ((EventDatabaseHelper) target).getWritableDatabase();
    }

    @Override
    public void onActivityResult(Object o) {
        switch (kind) {
            // Kind 10 receives a permission grant result as a Boolean; a null value would fail
            // when unboxed.
            case 10: BaseFragment baseFragment = (BaseFragment) target;
                boolean booleanValue = (Boolean) o;
                int defaultFlag = BaseFragment.DEFAULT_FLAG;
                Checks.checkParameter(baseFragment, "");
                if (booleanValue) {
                    DebugLogger.INSTANCE.log("@@permission is granted");
                    // The callback is optional; when none is registered, the grant is only logged.
                    Function1 callback = baseFragment.permissionCallback;
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else {
                    DebugLogger.INSTANCE.log("@@permission is not granted forever");
                    Function1 callback = baseFragment.permissionCallback;
                    if (callback != null) {
                        callback.invoke(Boolean.FALSE);
                    }
                    // On denial the toast appears only while the fragment is attached to an
                    // activity, since getActivity returns null otherwise.
                    FragmentActivity activity = baseFragment.getActivity();
                    if (activity != null) {
                        String message = baseFragment.getString(R.string.no_storage_permission_granted);
                        Checks.checkExpression(message, "getString(com.priletia.…orage_permission_granted)");
                        ViewUtils.showToast(activity, message, Toast.LENGTH_SHORT);
                    }
                }
                return;
            // Any other kind is treated as kind 15: an activity result whose data carries an image
            // URI string under imageOutURI.
            default: AddStatusFragment addStatusFragment = (AddStatusFragment) target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
                int flag = AddStatusFragment.FLAG;
                Checks.checkParameter(addStatusFragment, "");
                int resultCode = result.getResultCode();
                int expectedCode = TextOnImageActivity.RESULT_CODE;
                // Only result code 1 is handled; any other code, a cancel included, leaves the
                // image unchanged.
                if (resultCode == 1) {
                    Intent intent = result.getData();
                    Checks.checkNotNull(intent);
                    Uri uri = Uri.parse(intent.getStringExtra("imageOutURI"));
                    try {
                        // imageUri is set before decoding, so it is kept even when the bitmap
                        // cannot be decoded.
                        addStatusFragment.imageUri = uri;
                        // Below Android P the older MediaStore bitmap loader is used, because
                        // ImageDecoder exists only from P onward.
                        Bitmap bitmap = Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? MediaStore.Images.Media.getBitmap(addStatusFragment.requireActivity().getContentResolver(), uri) : ImageDecoder.decodeBitmap(ImageDecoder.createSource(addStatusFragment.requireActivity().getContentResolver(), uri));
                        ((AddStatusBinding) addStatusFragment.getBinding()).imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        // Decode failures are logged and swallowed, and the image view is left as
                        // it was.
                        e.printStackTrace();
                        DebugLogger.INSTANCE.log(Checks.concat("###add text error: ", e.getMessage()));
                    }
                }
                return;
        }
    }

    @Override
    public void handle(ValueProvider provider) {
        // Kind 6 logs at level 3 (Log.DEBUG) when that level is enabled for the tag, then stores
        // the provider's value in the holder.
        NativeComponentHolder holder = (NativeComponentHolder) target;
        Objects.requireNonNull(holder);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        holder.component.set((NativeComponent) provider.get());
    }

    @Override
    public Object then(PendingResult task) {
        switch (kind) {
            // Kind 7 runs after an attempt to enqueue a report and returns TRUE on success or
            // FALSE on failure.
            case 7: ReportUploader uploader = (ReportUploader) target;
                Objects.requireNonNull(uploader);
                if (task.isSuccessful()) {
                    ReportWithSession report = (ReportWithSession) task.getResult();
                    String message = "Crashlytics report successfully enqueued to DataTransport: " + report.sessionId();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    // On success, each file accepted by a filter built from the session id is
                    // deleted from the regular, priority and native report directories.
                    FileStore fileStore = uploader.fileStore;
                    String sessionId = report.sessionId();
                    SessionFileFilter filter = new SessionFileFilter(sessionId);
                    for (File file : FileStore.combine(FileStore.listFiles(fileStore.reportsDir, filter), FileStore.listFiles(fileStore.priorityReportsDir, filter), FileStore.listFiles(fileStore.nativeReportsDir, filter))) {
                        file.delete();
                    }
                    return Boolean.TRUE;
                }
                // On failure the files are left in place and the task's exception is logged as a
                // warning.
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                return Boolean.FALSE;
            default:
                // Any other kind is treated as kind 8: counting the latch down releases the
                // threads waiting on it once the count reaches zero.
                CountDownLatch countDownLatch = (CountDownLatch) target;
                ExecutorService executorService = CrashUtils.EXECUTOR;
                countDownLatch.countDown();
                return null;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    @Override
    public void onComplete(PendingResult task) {
        // Kind 9 only logs whether the topic subscription task succeeded, naming the app's topic
        // on success.
        App app = (App) target;
        App.Companion companion = App.Companion;
        Checks.checkParameter(app, "");
        if (task.isSuccessful()) {
            DebugLogger.INSTANCE.log(Checks.concat("##fcm subscriber succeed to ", app.getTopic()));
        } else {
            DebugLogger.INSTANCE.log("##fcm subscriber failed");
        }
    }

    @Override
    public boolean compare(String value) {
        // Kind 12 confirms a second password entry by comparing it with the text in the password
        // field.
        UpdatePasswordFragment updatePasswordFragment = (UpdatePasswordFragment) target;
        int defaultValue = UpdatePasswordFragment.defaultValue;
        Checks.checkParameter(updatePasswordFragment, "");
        Checks.checkExpression(value, "");
        // Both sides go through the same trim before the comparison, so the two strings are
        // compared on equal terms.
        String trimmed = StringUtils.trim(value).toString();
        EditText editText = ((FragmentUpdatePasswordBinding) updatePasswordFragment.getBinding()).textInputPassword.getEditText();
        // The password field's EditText must exist; if it is missing, the check fails here rather
        // than comparing against nothing.
        Checks.checkNotNull(editText);
        return Checks.areEqual(trimmed, StringUtils.trim(editText.getText().toString()).toString());
    }

    // Pull to refresh on the home feed (kind 13): the feed is shown again from its first page.
    @Override
    public void onRefresh() {
        // Valid only for kind 13 instances; the refresh work itself belongs to the fragment.
        HomeFragment homeFragment = (HomeFragment) target;
        homeFragment.refresh();
    }

    /**
     * Each constructor sets kind and target together, and the kind number is what the switch
     * statements test, so a number must not change without its branch.
     */
    public CallbackHandler(App app) {
        kind = 9;
        this.target = app;
    }

    public CallbackHandler(BaseFragment baseFragment) {
        kind = 10;
        this.target = baseFragment;
    }

    public CallbackHandler(PageHost pageHost) {
        kind = 11;
        this.target = pageHost;
    }

    public CallbackHandler(UpdatePasswordFragment updatePasswordFragment) {
        kind = 12;
        this.target = updatePasswordFragment;
    }

    public CallbackHandler(HomeFragment homeFragment) {
        kind = 13;
        this.target = homeFragment;
    }

    public CallbackHandler(TextOnImageActivity textOnImageActivity) {
        kind = 14;
        this.target = textOnImageActivity;
    }

    public CallbackHandler(AddStatusFragment addStatusFragment) {
        kind = 15;
        this.target = addStatusFragment;
    }

    public CallbackHandler(HttpBackend backend) {
        kind = 0;
        this.target = backend;
    }

    public CallbackHandler(NativeComponentHolder holder) {
        kind = 6;
        this.target = holder;
    }

    /**
     * The map passed here is filled in place by apply, with Long keys and Set values.
     */
    public CallbackHandler(Map map) {
        kind = 5;
        this.target = map;
    }

    /**
     * The latch is counted down once on each call to then on this instance.
     */
    public CallbackHandler(CountDownLatch countDownLatch) {
        kind = 8;
        this.target = countDownLatch;
    }

    public CallbackHandler(WorkRescheduler rescheduler) {
        kind = 2;
        this.target = rescheduler;
    }

    public CallbackHandler(ReportUploader uploader) {
        kind = 7;
        this.target = uploader;
    }

    public CallbackHandler(StoreHousekeeper housekeeper) {
        kind = 1;
        this.target = housekeeper;
    }

    public CallbackHandler(SqlEventStore store) {
        kind = 4;
        this.target = store;
    }

    public CallbackHandler(EventDatabaseHelper helper) {
        kind = 3;
        this.target = helper;
    }
}
