/*
 * Converts crash-report JSON in both directions. Reading walks an Android JsonReader recursively:
 * parseValue peeks the next token and dispatches to parseFrame for objects, to parseArray for
 * arrays, or reads a scalar itself, while parseItem reads a scalar as text. Each reader consumes
 * exactly one element and leaves the reader on the next, which lets parseArray loop until hasNext
 * is false. Writing goes through ENCODER, which registers field-by-field encoders for the three
 * report model classes.
 */
package app.json.adapter;

import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.report.ReportFile;
import model.BinaryImage;
import model.Encoding;
import model.ExecutionThread;
import model.ReadOnlyList;

/**
 * Reads the crash-report JSON (and, through ENCODER, writes it). Each ObjectParser reads one
 * element; parseArray applies one to every element of an array.
 */
public final class JsonTransform {

    /** Writes the report models as the JSON the parsers read back; null properties are left out. */
    public static final DataEncoder ENCODER = new JsonDataEncoderBuilder()
            .registerEncoder(ReportFile.class, (ReportFile file, ObjectEncoderContext context) -> context
                    .add("filename", file.filename).add("contents", file.contents))
            .registerEncoder(BinaryImage.class, (BinaryImage image, ObjectEncoderContext context) -> context
                    .add("baseAddress", image.baseAddress).add("size", image.size).add("name", image.name)
                    .add("uuid", image.uuid == null ? null : Base64.encodeToString(image.uuid.getBytes(Encoding.CHARSET), Base64.NO_WRAP)))
            .registerEncoder(ExecutionThread.class, (ExecutionThread thread, ObjectEncoderContext context) -> context
                    .add("name", thread.name).add("importance", thread.importance).add("frames", thread.frames))
            .ignoreNullValues(true)
            .build();

    private JsonTransform() {}

    /** Reads one JSON element. */
    public interface ObjectParser {
        Object read(JsonReader jsonReader) throws IOException;
    }

    /** Reads an array, each element by the parser, into a read-only list in array order. */
    public static ReadOnlyList<Object> parseArray(JsonReader jsonReader, ObjectParser parser) throws IOException {
        // Elements are collected in a mutable list and wrapped at the end; an empty array gives an
        // empty list.
        List<Object> items = new ArrayList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            items.add(parser.read(jsonReader));
        }
        // endArray consumes the closing bracket; without it the caller's reader would still be
        // inside the array.
        jsonReader.endArray();
        return new ReadOnlyList<>(items);
    }

    /**
     * Reads one frame, which must be a JSON object, into a read-only map of its properties in
     * document order, each value read by parseValue.
     */
    public static Map<String, Object> parseFrame(JsonReader jsonReader) throws IOException {
        // LinkedHashMap keeps document order, and a repeated name keeps its first position but
        // takes the last value.
        Map<String, Object> frame = new LinkedHashMap<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            frame.put(name, parseValue(jsonReader));
        }
        jsonReader.endObject();
        // The map is wrapped rather than copied, and once this returns no other code holds the
        // mutable map.
        return Collections.unmodifiableMap(frame);
    }

    /**
     * Reads any JSON value: an object as by parseFrame, an array as a read-only list, a string,
     * a whole number as Long (Double when it has a fraction or exceeds long), a boolean, or null.
     */
    public static Object parseValue(JsonReader jsonReader) throws IOException {
        switch (jsonReader.peek()) {
            case BEGIN_OBJECT:
                return parseFrame(jsonReader);
            case BEGIN_ARRAY:
                // Nested arrays recurse through parseValue, so an array of arrays becomes a list
                // of lists.
                return parseArray(jsonReader, JsonTransform::parseValue);
            case NUMBER:
                // Reading the number as text and choosing the type afterwards keeps whole numbers
                // exact. "42" becomes Long 42. "4.5" and "1e3" fail parseLong and become Double
                // 4.5 and 1000.0, and so does a whole number beyond the range of long.
                String number = jsonReader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return jsonReader.nextBoolean();
            case NULL:
                jsonReader.nextNull();
                return null;
            default:
                // The default is meant for STRING; a NAME or END token here makes nextString throw
                // IllegalStateException.
                return jsonReader.nextString();
        }
    }

    /**
     * Reads one scalar item as its text: a string, a number as written, or a boolean; null stays
     * null. An object or array is refused with IllegalStateException.
     */
    public static String parseItem(JsonReader jsonReader) throws IOException {
        // Peeking first lets null and booleans through, since nextString accepts only strings and
        // numbers and would throw on them.
        JsonToken token = jsonReader.peek();
        if (token == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(jsonReader.nextBoolean());
        }
        // A number comes back as written, so 1.50 stays "1.50" rather than being normalised.
        return jsonReader.nextString();
    }
}
