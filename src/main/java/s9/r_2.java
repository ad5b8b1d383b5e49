package s9;

import p9.y_2;
import p9.z_2;

/**
 * A factory that produces our type adapter for a type pair
 */
public class r_2 implements z_2 {
    public final Class o;
    public final Class p;
    public final y_2 q;

    public r_2(Class rawType, Class otherType, y_2 adapter) {
        this.o = rawType;
        this.p = otherType;
        this.q = adapter;
    }

    @Override
    public <T> y_2<T> b(p9.i_2 gson, v9.a_2<T> typeToken) {
        Class<? super T> requestedType = typeToken.a;
        // Identity match against either class of the pair; every other type, including subclasses,
        // yields null.
        return requestedType != o && requestedType != p ? null : q;
    }

    @Override
    public String toString() {
        // Names rawType first, then otherType.
        return "Factory[type=" + o.getName() + "+" + p.getName() + ",adapter=" + q + "]";
    }
}
