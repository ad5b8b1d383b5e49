/*
 * Decorates a Runnable so that run delegates once and, after logging under the SafeRunnable tag,
 * swallows what the delegate threw.
 */
package app.common;

import android.util.Log;

// Runs the wrapped runnable so that an exception it throws is logged instead of killing the
// thread (and, on Android, the app).
public final class SafeRunnable implements Runnable {
    private static final String TAG = "SafeRunnable";

    private final Runnable runnable;

    public SafeRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Only RuntimeException is caught, so an Error still escapes and ends the thread.
        try {
            runnable.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "Task on " + Thread.currentThread().getName() + " failed", e);
        }
    }
}
