/*
 * A Gson factory that returns the single adapter p for the one raw class o and declines every
 * other type.
 */
package s9;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * A factory that produces our type adapter only for an explicit type.
 */
public class p_2 implements TypeAdapterFactory {
    public final Class o;
    public final TypeAdapter p;

    public p_2(Class rawType, TypeAdapter adapter) {
        this.o = rawType;
        this.p = adapter;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        // A subclass of o is not matched. The null for other types tells Gson to try its other
        // factories.
        return typeToken.getRawType() == o ? p : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + o.getName() + ",adapter=" + p + "]";
    }
}
