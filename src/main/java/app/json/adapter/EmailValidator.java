/*
 * Parses a JSON value by handing the reader to JsonTransform.parseFrame, and validates strings
 * against Android's Patterns.EMAIL_ADDRESS.
 */
package app.json.adapter;

import android.util.JsonReader;
import android.util.Patterns;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.io.IOException;

public final class EmailValidator implements JsonTransform.ObjectParser, SimpleCustomValidation {

    public static final EmailValidator PRIMARY = new EmailValidator(0);
    public static final EmailValidator SECONDARY = new EmailValidator(1);

    public EmailValidator(int i) {}

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        return JsonTransform.parseFrame(jsonReader);
    }

    @Override
    public boolean compare(String value) {
        // matches() requires the whole string to fit the pattern, so an address surrounded by
        // other text is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
