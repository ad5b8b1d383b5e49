/*
 * Parses a JSON value through JsonTransform.parseValue and also acts as an ActivityResultCallback
 * that discards every ActivityResult it receives, so registering it gives a launcher with no
 * result handling.
 */
package app.json.adapter;

import android.util.JsonReader;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;

public final class IgnoredResultCallback implements JsonTransform.ObjectParser, ActivityResultCallback<ActivityResult> {

    public static final IgnoredResultCallback PRIMARY = new IgnoredResultCallback(0);
    public static final IgnoredResultCallback SECONDARY = new IgnoredResultCallback(1);

    public IgnoredResultCallback(int i) {}

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonTransform.parseValue(jsonReader);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The result is ignored.
    }
}
