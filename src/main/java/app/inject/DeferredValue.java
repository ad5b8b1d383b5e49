/*
 * Marker type whose nested Handler receives a ValueProvider once the value exists.
 */
package app.inject;

// A value that may become available later.
public interface DeferredValue {
    // Called once the value is available, with the provider that gives it.
    interface Handler {
        void handle(ValueProvider provider);
    }
}
