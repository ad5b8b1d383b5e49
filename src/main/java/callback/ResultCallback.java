/*
 * Receives an untyped result through onResult once the call has one.
 */
package callback;

/** Told the result of a call once it is known. */
public interface ResultCallback {

    void onResult(Object result);
}
