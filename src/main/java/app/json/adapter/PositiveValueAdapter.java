/*
 * Parses a JSON item by delegating to JsonTransform.parseItem, and as a SimpleCustomValidation
 * accepts any string of at least one character; only the single PRIMARY instance is exposed.
 */
package app.json.adapter;

import android.util.JsonReader;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.io.IOException;

public final class PositiveValueAdapter implements JsonTransform.ObjectParser, SimpleCustomValidation {

    public static final PositiveValueAdapter PRIMARY = new PositiveValueAdapter(1);

    public PositiveValueAdapter(int i) {}

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonTransform.parseItem(jsonReader);
    }

    @Override
    public boolean compare(String value) {
        return value.length() > 0;
    }
}
