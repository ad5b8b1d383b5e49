/*
 * Fallback Firebase object encoder that rejects every value, throwing EncodingException with the
 * value's class name.
 */
package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class UnsupportedEncoder implements ObjectEncoder<Object> {

    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    @Override
    public final void encode(Object value, ObjectEncoderContext context) {
        // A null value throws NullPointerException here instead, before the message is built.
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
