/*
 * Gson factory that serves one shared adapter for a class and all of its subtypes. For each
 * requested type it wraps that adapter, so that reads are checked against the requested type.
 * Returning null lets Gson try its next factory.
 */
package s9;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * A factory that produces our type adapter for any subtype of a given type.
 */
public class TypeHierarchyAdapterFactory implements TypeAdapterFactory {
    /**
     * The root of the hierarchy. An interface also works, since isAssignableFrom matches its
     * implementers.
     */
    public final Class o;
    public final TypeAdapter p;

    public TypeHierarchyAdapterFactory(Class rawType, TypeAdapter adapter) {
        this.o = rawType;
        this.p = adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        final Class<? super T> requestedType = typeToken.getRawType();
        // Accepts the declared type and every subtype of it, all served by the one shared adapter
        // p.
        if (!o.isAssignableFrom(requestedType)) {
            // Example: with o = Number, both Integer and Number get an adapter, while String gets
            // null here.
            return null;
        }

        // A new wrapper is made on every create call. It captures requestedType for the check in
        // read.
        return new TypeAdapter<T>() {
            @Override public void write(JsonWriter out, T value) throws IOException {
                p.write(out, value);
            }

            @SuppressWarnings("unchecked")
            @Override public T read(JsonReader in) throws IOException {
                Object result = p.read(in);
                // The shared adapter may read a supertype instance; unless it fits the requested
                // subtype, reading fails with v_2. Null passes unchecked, and writing is never
                // checked.
                if (result != null && !requestedType.isInstance(result)) {
                    // Example: with o = Number and Integer requested, a shared adapter that
                    // returns a Double fails here, naming Integer and Double.
                    throw new JsonSyntaxException("Expected a " + requestedType.getName()
                            + " but was " + result.getClass().getName());
                }
                // This unchecked cast relies on the isInstance test above.
                return (T) result;
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + o.getName() + ",adapter=" + p + "]";
    }
}
