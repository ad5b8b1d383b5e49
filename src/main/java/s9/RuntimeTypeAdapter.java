/*
 * Wraps the adapter for a declared type. Reading always goes through that adapter. Writing may
 * switch to the adapter Gson gives for the value's runtime class, so a subclass's own fields or
 * custom adapter are used.
 */
package s9;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Adapts a predefined type to its runtime type.
 */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    /**
     * Gson instance that supplies the runtime-class adapter during writes.
     */
    public final Gson a;
    /**
     * The declared type. write compares it by reference with the type it picks.
     */
    public final Type c;
    /**
     * The adapter Gson built for the declared type c.
     */
    public final TypeAdapter<T> b;

    public RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type type) {
        this.a = gson;
        this.b = delegate;
        this.c = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // A read has no value to inspect yet, so the declared type's adapter always decides.
        return this.b.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = this.b;
        Type runtimeType = this.c;
        // For a non-null value whose declared type is Object, a type variable or any plain class,
        // the value's own class is used instead, so a subclass instance gets its subclass adapter.
        if (value != null && (runtimeType == Object.class || runtimeType instanceof TypeVariable
                || runtimeType instanceof Class)) {
            // Example: declared Animal with a Dog value gives Dog.class. An Animal value gives
            // Animal.class again, which is the same reference as c, so no lookup follows.
            runtimeType = value.getClass();
        }

        // Reference comparison: a second adapter is looked up only when the type was replaced
        // above; null values and parameterized declared types keep the delegate.
        if (runtimeType != this.c) {
            TypeToken<?> runtimeTypeToken = TypeToken.get(runtimeType);

            // For Dog this is whatever adapter Gson's factories produce for Dog, which may be a
            // reflective one.
            TypeAdapter runtimeTypeAdapter = this.a.getAdapter(runtimeTypeToken);
            // a reflective runtime adapter does not replace a declared non-reflective one
            if (runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter && !(chosen instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = this.b;
            } else {
                chosen = runtimeTypeAdapter;
            }
        }

        // A null value reaches this line with the declared adapter, which decides how null is
        // written.
        chosen.write(out, value);
    }
}
