/*
 * Builds threads from the JVM default thread factory, wraps each submitted task in SafeRunnable,
 * and then renames the thread.
 */
package app.threading;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.common.SafeRunnable;

// Creates threads that carry the given name.
public class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final ThreadFactory defaultFactory;

    public NamedThreadFactory(@RecentlyNonNull final String threadName) {
        defaultFactory = Executors.defaultThreadFactory();
        this.threadName = threadName;
    }

    @RecentlyNonNull
    @Override
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        final Thread thread = defaultFactory.newThread(new SafeRunnable(runnable));
        // This replaces the default pool-N-thread-M name, so every thread from one factory carries
        // the same name.
        thread.setName(threadName);
        return thread;
    }
}
