/*
 * Parses a JSON object into an ExecutionThread: name as a string, importance as an int, and frames
 * as an array whose elements are each read by EmailValidator.PRIMARY, which passes them to
 * JsonTransform.parseFrame. Unknown keys are skipped. Once the object is closed, any of the three
 * fields that never appeared are reported together in one IllegalStateException. As a
 * SimpleCustomValidation, the class accepts strings of six or more characters.
 */
package app.json.adapter;

import android.util.JsonReader;

import com.basgeekball.awesomevalidation.utility.custom.SimpleCustomValidation;

import java.io.IOException;
import java.util.Objects;

import model.ExecutionThread;
import model.ReadOnlyList;

public final class FrameSetAdapter implements JsonTransform.ObjectParser, SimpleCustomValidation {

    public static final FrameSetAdapter PRIMARY = new FrameSetAdapter(0);
    public static final FrameSetAdapter SECONDARY = new FrameSetAdapter(1);

    public FrameSetAdapter(int i) {}

    @Override
    public Object read(JsonReader jsonReader) throws IOException {
        String nameNot = null;
        Integer importanceNot = null;
        ReadOnlyList modifiableListOfFramesNot = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();
            switch (nextName) {
                case "name":
                    nameNot = jsonReader.nextString();
                    Objects.requireNonNull(nameNot, "Null name");
                    break;
                case "importance":
                    importanceNot = jsonReader.nextInt();
                    break;
                case "frames":
                    modifiableListOfFramesNot = JsonTransform.parseArray(jsonReader, EmailValidator.PRIMARY);
                    break;
                default:
                    jsonReader.skipValue();
            }
        }
        jsonReader.endObject();

        String missing = "";
        // All three keys are required, but an empty frames array still counts as present because
        // only a null list is reported.
        if (nameNot == null) {
            missing += " name";
        }
        if (importanceNot == null) {
            missing += " importance";
        }
        if (modifiableListOfFramesNot == null) {
            missing += " frames";
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:" + missing);
        }

        final ExecutionThread entity = new ExecutionThread(
                nameNot,
                importanceNot,
                modifiableListOfFramesNot,
                null
        );
        return entity;
    }

    @Override
    public boolean compare(String value) {
        // Six characters pass and five fail; for example, "abcdef" is accepted and "abcde" is not.
        return value.length() >= 6;
    }
}
