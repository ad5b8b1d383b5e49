/*
 * A thin wrapper around one Firebase DataEncoder, built once per instance. encode streams the
 * value to the writer and turns the checked EncodingException into the unchecked EncoderException.
 */
package app.encoding;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.io.Writer;

import app.encoder.EncoderException;

// Writes a value (maps, lists, strings, numbers, booleans) as JSON through Firebase's JSON
// encoder, leaving out null values; a value it cannot encode raises EncoderException.
public final class JsonDataEncoder {
    private final DataEncoder encoder = new JsonDataEncoderBuilder().ignoreNullValues(true).build();

    public void encode(Object value, Writer writer) throws IOException {
        try {
            encoder.encode(value, writer);
        } catch (EncodingException e) {
            // The original exception is kept as the cause. An IOException from the writer is not
            // wrapped and propagates as it is.
            throw new EncoderException(e.getMessage(), e);
        }
    }
}
