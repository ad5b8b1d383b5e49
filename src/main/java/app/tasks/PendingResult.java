/*
 * Wraps a Play-services Task and forwards its success flag, result and exception.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

// A finished Play-services task seen by the result mappers and completion listeners.
public final class PendingResult {
    private final Task<?> task;

    public PendingResult(Task<?> task) {
        this.task = task;
    }

    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    public Object getResult() {
        // Task.getResult throws when the task failed, so callers check isSuccessful first.
        return task.getResult();
    }

    public Exception getException() {
        return task.getException();
    }
}
