/*
 * Reads a JSON object into a ReportFile and validates email strings. read walks the object's keys,
 * keeps a filename string and Base64-decoded contents, skips any other key, and fails with a list
 * of whichever required keys are absent; compare tests a whole string against Android's email
 * address pattern.
 */
package app.transport;

import android.util.Base64;
import android.util.JsonReader;
import android.util.Patterns;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;
import com.priletia.status.ui.account.auth.LoginFragment;

import java.io.IOException;
import java.util.Objects;

import app.json.adapter.JsonTransform;
import app.report.ReportFile;
import app.text.StringConcat;

public final class EmailValidator implements JsonTransform.ObjectParser, SimpleCustomValidation {
    /**
     * Both shared instances behave the same, since the constructor keeps no state.
     */
    public static final EmailValidator ADAPTER_2 = new EmailValidator(2);
    public static final EmailValidator ADAPTER_1 = new EmailValidator(1);

    public EmailValidator(int variant) {
    }

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            Objects.requireNonNull(nextName);
            if (nextName.equals("filename")) {
                String nextString = jsonReader.nextString();
                Objects.requireNonNull(nextString, "Null filename");
                filename = nextString;
            } else if (nextName.equals("contents")) {
                // Flag 2 is Base64.NO_WRAP; malformed Base64 makes decode throw
                // IllegalArgumentException.
                byte[] decode = Base64.decode(jsonReader.nextString(), 2);
                Objects.requireNonNull(decode, "Null contents");
                contents = decode;
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // Absent names are collected in order; example: with neither key present, the message is
        // "Missing required properties: filename contents".
        String missing = "";
        if (filename == null) {
            missing = " filename";
        }
        if (contents == null) {
            missing = StringConcat.concat(missing, " contents");
        }
        if (missing.isEmpty()) {
            return new ReportFile(filename, contents, null);
        }
        throw new IllegalStateException(StringConcat.concat("Missing required properties:", missing));
    }

    @Override
    public boolean compare(String value) {
        int state = LoginFragment.initialState;
        // matches requires the entire value to fit the pattern, so a valid address followed by
        // extra text fails.
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }
}
