/*
 * Names one backend; stored events are grouped into contexts by their backend_name.
 */
package app.runtime;

// Where a group of events goes: the backend that sends them.
public final class EventContext {
    public final String backendName;

    public EventContext(String backendName) {
        this.backendName = backendName;
    }
}
