package s9;

import p9.y_2;
import p9.z_2;

/**
 * A factory that is either rawtype or othertype
 */
public class q_2 implements z_2 {
    public final Class o;
    public final Class p;
    public final y_2 q;

    public q_2(Class rawType, Class otherType, y_2 adapter) {
        this.o = rawType;
        this.p = otherType;
        this.q = adapter;
    }

    @Override
    public <T> y_2<T> b(p9.i_2 gson, v9.a_2<T> typeToken) {
        Class<? super T> requestedType = typeToken.a;
        // Either of the two classes matches by identity; any other type, subclasses included,
        // yields null.
        return requestedType != o && requestedType != p ? null : q;
    }

    @Override
    public String toString() {
        // Names otherType before rawType in the description.
        return "Factory[type=" + p.getName() + "+" + o.getName() + ",adapter=" + q + "]";
    }
}
