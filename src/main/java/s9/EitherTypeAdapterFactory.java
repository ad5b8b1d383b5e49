/*
 * Gson factory that returns one fixed adapter for exactly two raw classes. Gson asks each
 * registered factory in turn and moves on to the next one whenever this one returns null.
 */
package s9;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * A factory that is either rawtype or othertype
 */
public class EitherTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * o is the rawType and p the otherType. Both are compared by identity, so a subclass of either
     * gets no adapter here.
     */
    public final Class o;
    public final Class p;
    /**
     * Both classes get this same instance, so it has to read and write values of either class.
     */
    public final TypeAdapter q;

    public EitherTypeAdapterFactory(Class rawType, Class otherType, TypeAdapter adapter) {
        this.o = rawType;
        this.p = otherType;
        this.q = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> requestedType = typeToken.getRawType();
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
