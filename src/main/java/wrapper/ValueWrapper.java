/*
 * Immutable holder: the field is final, so the wrapped reference is fixed at construction.
 */
package wrapper;

/** Wraps a value so it can be handed to a delegate that takes wrapped arguments. */
public class ValueWrapper<T> {

    public final T value;

    public ValueWrapper(T value) {
        this.value = value;
    }
}
