/*
 * An AtomicReference lets one thread publish the component while others read it without locking.
 */
package app.ndk;

import java.util.concurrent.atomic.AtomicReference;

// Holds the native component once it becomes available (empty until then).
public final class NativeComponentHolder {
    public final AtomicReference<NativeComponent> component = new AtomicReference<>();
}
