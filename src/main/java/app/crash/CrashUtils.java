/*
 * Holds one process-wide single-thread executor, created when the class first loads, whose thread
 * is named through NamedThreadFactory.
 */
package app.crash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.threading.NamedThreadFactory;

// Shared pieces of the crash reporter.
public final class CrashUtils {
    private static final NamedThreadFactory THREADS = new NamedThreadFactory("awaitEvenIfOnMainThread task continuation executor");

    // Runs task continuations off the waiting thread; its thread does not keep the process alive.
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = THREADS.newThread(runnable);
        // setDaemon only works before the thread starts, so it is set inside the factory, before
        // the executor starts the thread.
        thread.setDaemon(true);
        return thread;
    });

    private CrashUtils() {
    }
}
