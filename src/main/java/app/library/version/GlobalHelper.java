/*
 * Packs many small callbacks into one class: each constructor records an int type and a delegate
 * object, and each interface method casts delegate to the class it expects. A method therefore
 * works only on an instance built by the matching constructor, and otherwise typically fails with
 * a ClassCastException or NullPointerException. The roles include a locked LibraryVersion set
 * shared through the static instance, SharedPreferences flag reads, and a ConfigContentSource read
 * into a map. Others forward Analytics events to a breadcrumb sink, release a CountDownLatch from
 * result callbacks, and act as a Task continuation for app set ID and messaging responses.
 */
package app.library.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageView;

import adutil.AdLogger;

import ads.AdCallback;
import ads.AdResult;
import ads.AdResultHandler;
import ads.AdSignal;
import ads.NativeAdDelegate;

import analytics.AnalyticsEventListener;

import com.google.android.gms.common.api.ApiException;

import appset.AppSetIdClient;
import appset.AppSetIdService;

import breadcrumbs.BreadcrumbProvider;
import breadcrumbs.BreadcrumbSink;

import callback.ResultCallback;

import androidx.collection.ArrayMap;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.t1_2;
import com.google.firebase.messaging.FirebaseMessaging;

import config.ConfigContentSource;
import config.FlagSupplier;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

import measurement.ResponseHandler;
import measurement.ResponseListener;

import com.google.android.gms.cloudmessaging.Rpc;

import org.json.JSONException;
import org.json.JSONObject;

import provider.DeferredValue;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;

import wrapper.ValueWrapper;

public class GlobalHelper implements AdResultHandler, AdCallback, ResultCallback, Continuation<Object, Object>, FlagSupplier, ResponseListener, OnFailureListener, AnalyticsEventListener, BreadcrumbProvider, DeferredValue.Handler, OnCompleteListener {

    /**
     * Set once by VersionSetComponentFactory under double-checked locking; volatile lets threads
     * that read it without the lock see the finished object.
     */
    public static volatile GlobalHelper instance;

    // Selects which role this instance plays.
    public final int type;
    /**
     * Its runtime class depends on type: for example, a HashSet for the default type,
     * SharedPreferences or null for type 2, and a CountDownLatch for type 11.
     */
    public Object delegate;

    public GlobalHelper(t1_2 t1_2) {
        this.type = 3;
        this.delegate = t1_2;
    }

    @Override
    public void handleResult(AdResult result) {
        ((t1_2) delegate).b(result);
    }

    /**
     * Types other than 4 and 12 get a fresh HashSet, which getSynchronizedSet locks on; types 4
     * and 12 leave delegate null.
     */
    public GlobalHelper(int type) {
        this.type = type;
        switch (type) {
            default:
                this.delegate = new HashSet<LibraryVersion>();
                break;
            case 4: break;
            case 12:
                break;
        }
    }

    /**
     * For type 2, a null remote context or any failure while opening the google_ads_flags
     * preferences leaves delegate null, so getBooleanFlag then returns false.
     */
    public GlobalHelper(Context context) {
        this.type = 2;
        SharedPreferences obj = null;
        try {
            context = GooglePlayServicesUtilLight.getRemoteContext(context);
            obj = context == null ? null : context.getSharedPreferences("google_ads_flags", 0);
        } catch (final Throwable e) {
            android.util.Log.w("GmscoreFlag", "Error while getting SharedPreferences ", e);
        }
        this.delegate = obj;
    }

    @Override
    public Object readAsMap() {
        // Type 4 returns delegate as it is; every other type reads delegate as a
        // ConfigContentSource.
        switch (this.type) {
            case 4:
                return this.delegate;
            default:
                break;
        }

        final ConfigContentSource source = (ConfigContentSource) this.delegate;
        // Each row gives a key in column 0 and a value in column 1; a null cursor or zero rows
        // yield an empty immutable map.
        final Cursor query = source.resolver.query(source.uri, ConfigContentSource.PROJECTION, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }

            Map map;
            // Up to 256 rows use a compact ArrayMap, and more rows use a HashMap sized to the
            // count at load factor 1.0; for example, 300 rows get a table of 512 and fit without a
            // rehash.
            if (count <= 256) {
                map = new ArrayMap<Object, Object>(count);
            } else {
                map = new HashMap(count, 1.0f);
            }
            while (query.moveToNext()) {
                map.put(query.getString(0), query.getString(1));
            }
            return map;
        } finally {
            query.close();
        }
    }

    public GlobalHelper(ConfigContentSource source) {
        this.type = 9;
        this.delegate = source;
    }

    @Override
    public void logAnalyticsEvent(final String name, final Bundle params) {
        // The delegate comes from setBreadcrumbHandler; while it is null, events are dropped.
        final BreadcrumbSink handler = (BreadcrumbSink) this.delegate;
        if (handler != null) {
            try {
                // Breadcrumb format: "$A$:" followed by the serialized event JSON
                handler.handleBreadcrumb("$A$:" + toEventJson(name, params));
            } catch (final JSONException e) {
                android.util.Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void setBreadcrumbHandler(BreadcrumbSink sink) {
        this.delegate = sink;
        // Level 3 is Log.DEBUG, so this message appears only when debug logging is on for the tag.
        if ((android.util.Log.isLoggable("FirebaseCrashlytics", 3) ? 1 : 0) != 0) {
            android.util.Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Produces {"name":event,"parameters":{...}} with one entry per bundle key; for example,
     * "login" with method="email" gives {"name":"login","parameters":{"method":"email"}}.
     * JSONObject.put throws JSONException for values such as NaN.
     */
    public static String toEventJson(final String event, final Bundle params) throws JSONException {
        final JSONObject response = new JSONObject();
        final JSONObject parameters = new JSONObject();
        for (final String key : params.keySet()) {
            parameters.put(key, params.get(key));
        }
        response.put("name", event);
        response.put("parameters", parameters);
        return response.toString();
    }


    public GlobalHelper(ResponseHandler responseHandler) {
        this.type = 10;
        this.delegate = responseHandler;
    }

    @Override
    public void onResponse(final String url, final int code, final Throwable t, final byte[] bytes, final Map<String, List<String>> headers) {
        ((ResponseHandler) delegate).handleResponse(url, code, t, bytes, headers);
    }


    /**
     * For type 11, the latch starts at one: the first call to onSuccess, onFailure or onResult
     * releases the waiters, and later calls leave it at zero.
     */
    public GlobalHelper(AdSignal value) {
        this.type = 11;
        this.delegate = new CountDownLatch(1);
    }

    /**
     * Cancels the type 15 ScheduledFuture without interrupting it if it is already running.
     */
    @Override
    public void onComplete(final Task task) {
        ((ScheduledFuture) delegate).cancel(false);
    }

    @Override
    public void onSuccess() {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.delegate).countDown();
    }

    @Override
    public void onResult(Object result) {
        ((CountDownLatch) this.delegate).countDown();
    }


    public GlobalHelper(AppSetIdService service) {
        this.type = 7;
        this.delegate = service;
    }

    public GlobalHelper(AppSetIdClient client) {
        this.type = 8;
        this.delegate = client;
    }

    /**
     * Type 8 maps selected ApiException codes to fallbacks. Other types, including 14, read a
     * messaging response bundle.
     */
    @Override
    public Object then(Task<Object> task) throws IOException {
        switch (this.type) {
            default:
            case 14:
                break;
            case 8: {
                final AppSetIdClient client = ((AppSetIdClient) this.delegate);
                // Only a failed, non-cancelled task is inspected; success, cancellation or a
                // non-ApiException error returns the original task.
                if (!task.isSuccessful() && !task.isCanceled()) {
                    final Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        final int code = ((ApiException) exception).getStatusCode();
                        // These codes switch to the client's fallback source, returning its
                        // getInfo result instead of the failed task.
                        if (code == 43001 || code == 43002 || code == 43003 || code == 17) {
                            return client.fallback.getInfo();
                        } else if (code == 43000) { // Internal error
                            return Tasks.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        } else if (code == 15) { // Timeout
                            return Tasks.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    }
                }
                return task;
            }
        }

        String s = null;
        Objects.requireNonNull((Rpc) this.delegate);
        // getResult rethrows an IOException failure as it is; under the Tasks API, other failures
        // come out as RuntimeExecutionException.
        final Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle != null) {
            s = bundle.getString("registration_id");
            // registration_id takes precedence, then unregistered. If neither is present, error
            // "RST" becomes INSTANCE_ID_RESET and any other error text is thrown as it is. A
            // bundle with none of these, like a null bundle, is reported as SERVICE_NOT_AVAILABLE,
            // and only the non-null case is logged.
            if (s == null && (s = bundle.getString("unregistered")) == null) {
                final String string = bundle.getString("error");
                if ("RST".equals(string)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string != null) {
                    throw new IOException(string);
                }
                final String value = String.valueOf(bundle);
                android.util.Log.w("FirebaseMessaging", "Unexpected response: ".concat(value), new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            return s;
        }
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }


    public GlobalHelper(ScheduledFuture<?> scheduledFuture) {
        this.type = 15;
        this.delegate = scheduledFuture;
    }



    public GlobalHelper(Rpc rpc) {
        this.type = 14;
        this.delegate = rpc;
    }


    public GlobalHelper(FirebaseMessaging firebaseMessaging) {
        this.type = 13;
        this.delegate = firebaseMessaging;
    }


    public GlobalHelper(com.google.android.gms.common.internal.e_2 e_2) {
        this.type = 6;
        this.delegate = e_2;
    }



    public GlobalHelper(NativeAdView nativeAdView) {
        this.type = 5;
        this.delegate = nativeAdView;
    }


    /**
     * Wraps the set while holding its lock; the result is a read-only view backed by the set, so
     * versions added later still appear in it.
     */
    public Set<LibraryVersion> getSynchronizedSet() {
        Set injectedSet = (Set) this.delegate;
        synchronized (injectedSet) {
            return Collections.unmodifiableSet(injectedSet);
        }
    }


    public void setMediaViewImageScaleType(ImageView.ScaleType scaleType) {
        // A view without a NativeAdDelegate, or a null scale type, makes this call do nothing; a
        // RemoteException from the delegate is logged, not thrown.
        final NativeAdDelegate nativeAd = ((NativeAdView) this.delegate).p;
        if (nativeAd == null || scaleType == null) {
            return;
        }
        try {
            nativeAd.setMediaViewImageScaleType(new ValueWrapper<>(scaleType));
        } catch (final RemoteException e2) {
            AdLogger.error("Unable to call setMediaViewImageScaleType on delegate", e2);
        }
    }

    /**
     * A missing key, null preferences, or any Throwable while reading, such as a stored
     * non-boolean value, yields false.
     */
    public boolean getBooleanFlag(String str) {
        try {
            Object obj = this.delegate;
            if (((SharedPreferences) obj) == null) {
                return false;
            }
            return ((SharedPreferences) obj).getBoolean(str, false);
        } catch (final Throwable e) {
            Log.w("GmscoreFlag", "Error while reading from SharedPreferences ", e);
            return false;
        }
    }

}
