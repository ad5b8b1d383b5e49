/*
 * Non-instantiable holder whose nested enum lists why an event was dropped.
 */
package app.metrics;

// Events dropped without being sent are counted by log source and reason.
public final class DroppedEvent {
    private DroppedEvent() {
    }

    public enum Reason {
        // Kept longer than the store keeps events, and cleaned up.
        MESSAGE_TOO_OLD
    }
}
