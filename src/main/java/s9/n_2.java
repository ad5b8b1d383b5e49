package s9;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import p9.y_2;

/**
 * Adapts a predefined type to its runtime type.
 */
public final class n_2<T> extends y_2<T> {
    public final p9.i_2 a;
    public final Type c;
    public final y_2<T> b;

    public n_2(p9.i_2 gson, y_2<T> delegate, Type type) {
        this.a = gson;
        this.b = delegate;
        this.c = type;
    }

    @Override
    public T a(w9.a_2 in) {
        return this.b.a(in);
    }

    @Override
    public void b(w9.c_2 out, T value) {
        y_2 chosen = this.b;
        Type runtimeType = this.c;
        // For a non-null value whose declared type is Object, a type variable or any plain class,
        // the value's own class is used instead, so a subclass instance gets its subclass adapter.
        if (value != null && (runtimeType == Object.class || runtimeType instanceof TypeVariable
                || runtimeType instanceof Class)) {
            runtimeType = value.getClass();
        }

        // Reference comparison: a second adapter is looked up only when the type was replaced
        // above; null values and parameterized declared types keep the delegate.
        if (runtimeType != this.c) {
            v9.a_2<?> runtimeTypeToken = new v9.a_2<>(runtimeType);

            y_2 runtimeTypeAdapter = this.a.b(runtimeTypeToken);
            // a reflective runtime adapter does not replace a declared non-reflective one
            if (runtimeTypeAdapter instanceof j_2.a_2 && !(chosen instanceof j_2.a_2)) {
                chosen = this.b;
            } else {
                chosen = runtimeTypeAdapter;
            }
        }

        ((y_2) chosen).b(out, value);
    }
}
