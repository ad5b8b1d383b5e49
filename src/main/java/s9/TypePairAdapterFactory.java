/*
 * Gson factory that returns one fixed adapter for exactly two raw classes and null for every other
 * type, so Gson moves on to its next factory for those.
 */
package s9;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * A factory that produces our type adapter for a type pair
 */
public class TypePairAdapterFactory implements TypeAdapterFactory {
    /**
     * o is the rawType and p the otherType. Both are matched by identity, and their order only
     * shows in toString.
     */
    public final Class o;
    public final Class p;
    /**
     * Shared by both classes, so it has to handle values of either one.
     */
    public final TypeAdapter q;

    public TypePairAdapterFactory(Class rawType, Class otherType, TypeAdapter adapter) {
        this.o = rawType;
        this.p = otherType;
        this.q = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> requestedType = typeToken.getRawType();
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
