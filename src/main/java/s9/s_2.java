package s9;

import p9.v_2;
import p9.y_2;
import p9.z_2;

/**
 * A factory that produces our type adapter for any subtype of a given type.
 */
public class s_2 implements z_2 {
    public final Class o;
    public final y_2 p;

    public s_2(Class rawType, y_2 adapter) {
        this.o = rawType;
        this.p = adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> y_2<T> b(p9.i_2 gson, v9.a_2<T> typeToken) {
        final Class<? super T> requestedType = typeToken.a;
        // Accepts the declared type and every subtype of it, all served by the one shared adapter
        // p.
        if (!o.isAssignableFrom(requestedType)) {
            return null;
        }

        return new y_2<T>() {
            @Override public void b(w9.c_2 out, T value) {
                s_2.this.p.b(out, value);
            }

            @SuppressWarnings("unchecked")
            @Override public T a(w9.a_2 in) {
                Object result = s_2.this.p.a(in);
                // The shared adapter may read a supertype instance; unless it fits the requested
                // subtype, reading fails with v_2. Null passes unchecked, and writing is never
                // checked.
                if (result != null && !requestedType.isInstance(result)) {
                    throw new v_2("Expected a " + requestedType.getName()
                            + " but was " + result.getClass().getName());
                }
                return (T) result;
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + o.getName() + ",adapter=" + p + "]";
    }
}
