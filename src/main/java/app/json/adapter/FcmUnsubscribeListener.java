/*
 * Parses a JSON value through JsonTransform.parseValue and, as a listener on a Void task, logs one
 * debug line saying whether the task succeeded or failed.
 */
package app.json.adapter;

import android.util.JsonReader;

import java.io.IOException;

import logging.DebugLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FcmUnsubscribeListener implements JsonTransform.ObjectParser, OnCompleteListener<Void> {

    public static final FcmUnsubscribeListener PRIMARY = new FcmUnsubscribeListener(0);
    public static final FcmUnsubscribeListener SECONDARY = new FcmUnsubscribeListener(1);

    public FcmUnsubscribeListener(int i) {}

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonTransform.parseValue(jsonReader);
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Only isSuccessful is checked, so a cancelled task is logged as a failure.
        if (!task.isSuccessful()) DebugLogger.INSTANCE.log("##fcm unsubscribered failed"); else DebugLogger.INSTANCE.log("##fcm unsubscribered succeed");
    }
}
