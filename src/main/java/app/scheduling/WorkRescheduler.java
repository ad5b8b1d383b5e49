/*
 * Pairs the event store, whose activeContexts lists the backends with waiting events, with a
 * Scheduler that queues one context's upload at a given attempt number; both are fixed at
 * construction.
 */
package app.scheduling;

import app.runtime.EventContext;
import app.store.SqlEventStore;

// Makes sure that every context with events waiting in the store has its upload scheduled.
public final class WorkRescheduler {
    public final SqlEventStore store;
    public final Scheduler scheduler;

    public WorkRescheduler(SqlEventStore store, Scheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    // Schedules the upload of a context's events; attemptNumber counts the tries so far.
    public interface Scheduler {
        void schedule(EventContext context, int attemptNumber);
    }
}
