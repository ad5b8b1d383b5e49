/*
 * Feeds JSON text through the adapters' ObjectParser and checks the model objects and errors they
 * produce. The read helper wraps a string in an Android JsonReader, so each case is a single
 * literal. The thread case also encodes the parsed result and expects the same text back, and a
 * missing required property must fail with the missing names listed.
 */
package app.json.adapter;

import static org.junit.Assert.*;

import android.util.JsonReader;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Map;

import model.BinaryImage;
import model.ExecutionThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonAdaptersTest {

    private static Object read(JsonTransform.ObjectParser parser, String json) throws Exception {
        return parser.read(new JsonReader(new StringReader(json)));
    }

    @Test
    public void binaryImageReadAndMissingProperties() throws Exception {
        // The unknown "x" property is skipped, and uuid is stored converted rather than as given.
        BinaryImage image = (BinaryImage) read(BinaryImageAdapter.PRIMARY,
                "{\"baseAddress\":4096,\"size\":16,\"name\":\"libc.so\",\"x\":[1],\"uuid\":\"YWJj\"}");
        assertEquals(4096, image.baseAddress);
        assertEquals(16, image.size);
        assertEquals("libc.so", image.name);
        assertEquals("abc", image.uuid);
        try {
            // Only size is present, so both baseAddress and name are reported, separated by a
            // space and in that order.
            read(BinaryImageAdapter.SECONDARY, "{\"size\":1}");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: baseAddress name", e.getMessage());
        }
    }

    @Test
    public void threadWithFramesAndValues() throws Exception {
        ExecutionThread thread = (ExecutionThread) read(FrameSetAdapter.PRIMARY,
                "{\"name\":\"main\",\"importance\":4,\"frames\":[{\"pc\":7,\"symbol\":\"run\",\"args\":[1.5,true,null]}]}");
        assertEquals("main", thread.name);
        assertEquals(4, thread.importance);
        Map<?, ?> frame = (Map<?, ?>) thread.frames.get(0);
        assertEquals(1, thread.frames.size());
        // The frame is a plain map: pc comes back as a Long, and args as a list keeping 1.5, true
        // and null.
        assertEquals(7L, frame.get("pc"));
        assertEquals("run", frame.get("symbol"));
        assertEquals(Arrays.asList(1.5, true, null), frame.get("args"));
        // The encoder writes importance and pc without decimals, so the output matches the input
        // text exactly.
        assertEquals("{\"name\":\"main\",\"importance\":4,\"frames\":[{\"pc\":7,\"symbol\":\"run\",\"args\":[1.5,true,null]}]}",
                JsonTransform.ENCODER.encode(thread));
        // PositiveValueAdapter turns each array element into its string form, while null stays
        // null.
        assertEquals(Arrays.asList("true", "12", "a", null), JsonTransform.parseArray(
                new JsonReader(new StringReader("[true,12,\"a\",null]")), PositiveValueAdapter.PRIMARY));
        try {
            read(FrameSetAdapter.PRIMARY, "{\"name\":\"main\"}");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Missing required properties: importance frames", e.getMessage());
        }
    }

    @Test
    public void emailRule() {
        assertTrue(EmailValidator.PRIMARY.compare("ann@example.com"));
        assertFalse(EmailValidator.PRIMARY.compare("ann@"));
        // A space in the local part fails the rule.
        assertFalse(EmailValidator.PRIMARY.compare("ann example@x.com"));
    }
}
