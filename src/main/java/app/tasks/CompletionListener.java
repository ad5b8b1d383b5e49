/*
 * Receives the PendingResult of a finished task, whether it succeeded or failed.
 */
package app.tasks;

// Told when a task finishes, whether it succeeded or not.
public interface CompletionListener {
    void onComplete(PendingResult task);
}
