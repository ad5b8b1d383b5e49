/*
 * Checks that NamedThreadFactory names its threads and wraps their tasks, so an exception thrown
 * by a task never reaches the thread's uncaught handler.
 */
package app.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NamedThreadFactoryTest {
    @Test
    public void threadsCarryTheNameAndSurviveAFailingTask() throws Exception {
        NamedThreadFactory factory = new NamedThreadFactory("worker");
        AtomicReference<String> ranOn = new AtomicReference<>();
        // ranOn captures the name as seen from inside the running thread.
        Thread thread = factory.newThread(() -> ranOn.set(Thread.currentThread().getName()));
        assertEquals("worker", thread.getName());
        thread.start();
        // join also makes the write to ranOn visible to this thread before the check.
        thread.join();
        assertEquals("worker", ranOn.get());

        // SafeRunnable logs the task's exception, so it never reaches the uncaught handler.
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        Thread failing = factory.newThread(() -> {
            throw new IllegalStateException("boom");
        });
        // The handler is set before start, so any exception that escaped the task would be
        // recorded.
        failing.setUncaughtExceptionHandler((t, e) -> uncaught.set(e));
        failing.start();
        failing.join();
        // Still null after join, so the exception was caught inside the thread.
        assertNull(uncaught.get());
    }
}
