/*
 * Parses a JSON object into a BinaryImage, reading baseAddress and size as longs and name as a
 * string, and decoding uuid from Base64 into text with Encoding.CHARSET; all other keys are
 * skipped. Once the object is closed, every absent required field is reported together in one
 * IllegalStateException. The uuid key is optional and stays null when absent. As a
 * SimpleCustomValidation, the class accepts any non-empty string.
 */
package app.json.adapter;

import android.util.Base64;
import android.util.JsonReader;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.io.IOException;
import java.util.Objects;

import model.BinaryImage;
import model.Encoding;

public final class BinaryImageAdapter implements JsonTransform.ObjectParser, SimpleCustomValidation {

    public static final BinaryImageAdapter PRIMARY = new BinaryImageAdapter(0);
    public static final BinaryImageAdapter SECONDARY = new BinaryImageAdapter(1);

    public BinaryImageAdapter(int i) {}

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        // The boxed types start as null so that the checks after endObject can tell a missing key
        // from a zero value.
        Long  baseAddressNot = null;
        Long  sizeNot = null;
        String nameNot = null;
        String uuidNot = null;

        String data = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            switch (nextName) {
                case "baseAddress":
                    baseAddressNot = jsonReader.nextLong();
                    break;
                case "size":
                    sizeNot = jsonReader.nextLong();
                    break;
                case "name":
                    nameNot = jsonReader.nextString();
                    Objects.requireNonNull(nameNot, "Null name");
                    break;
                case "uuid":
                    data = jsonReader.nextString();
                    // The Base64 text is decoded and the bytes are read back as a string in the
                    // shared charset, so uuid holds the decoded text rather than the raw JSON
                    // value.
                    byte[] decoded = Base64.decode(data, Base64.NO_WRAP);
                    uuidNot = new String(decoded, Encoding.CHARSET);
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        // Each absent key adds its name with a leading space; for example, a missing size and name
        // give "Missing required properties: size name".
        String missing = "";
        if (baseAddressNot == null) {
            missing += " baseAddress";
        }
        if (sizeNot == null) {
            missing += " size";
        }
        if (nameNot == null) {
            missing += " name";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }

        final BinaryImage entity = new BinaryImage(
                baseAddressNot,
                sizeNot,
                nameNot,
                uuidNot,
                null
        );
        return entity;
    }

    @Override
    public boolean compare(String value) {
        return value.length() > 0;
    }
}
