/*
 * Single-method supplier; get returns the value as an untyped Object.
 */
package app.inject;

// Gives a value.
public interface ValueProvider {
    Object get();
}
