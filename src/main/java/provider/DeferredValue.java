package provider;

/** A value that becomes available later. */
public interface DeferredValue {

    /** Marks a handler of a deferred value; GlobalHelper calls none of its members. */
    interface Handler {
    }
}
