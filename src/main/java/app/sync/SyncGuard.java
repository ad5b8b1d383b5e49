/*
 * Declares Section, a unit of work whose execute returns an untyped result.
 */
package app.sync;

// Work on shared state that runs as one critical section.
public interface SyncGuard {
    interface Section {
        Object execute();
    }
}
