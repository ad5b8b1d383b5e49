package app.events;

/**
 * Abstract base: subclasses implement handle, and Callback is the delivery hook.
 */
public abstract class EventHandler implements f8.b_2 {

    public interface Callback {
        void deliver(a8.c_2 event);
    }

    public abstract void handle(a8.b_2 event);
}
