package app.encoding;

import y8.c_2;
import y8.e_2;
import y8.f_2;

public final class UnsupportedEncoder implements e_2 {

    public static final UnsupportedEncoder INSTANCE = new UnsupportedEncoder();

    @Override
    public final void a(Object value, Object encoderContext) {
        f_2 context = (f_2) encoderContext;
        throw new c_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
