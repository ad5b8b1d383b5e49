package s9;

import p9.y_2;
import p9.z_2;

/**
 * A factory that produces our type adapter only for an explicit type.
 */
public class p_2 implements z_2 {
    public final Class o;
    public final y_2 p;

    public p_2(Class rawType, y_2 adapter) {
        this.o = rawType;
        this.p = adapter;
    }

    @Override
    public <T> y_2<T> b(p9.i_2 gson, v9.a_2<T> typeToken) {
        // Matches by identity on the raw class only; subclasses and every other type get null.
        return typeToken.a == o ? p : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + o.getName() + ",adapter=" + p + "]";
    }
}
