/*
 * Maps a finished task's PendingResult to an untyped value for the next step.
 */
package app.tasks;

// Turns a finished task into the next result.
public interface ResultMapper {
    Object then(PendingResult task);
}
