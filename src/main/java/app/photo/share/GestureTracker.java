/*
 * Holds one touch gesture's two pointer ids, down point, last point and distance, with a listener
 * to notify.
 */
package app.photo.share;

public class GestureTracker {
    public int pointerId;
    public int secondPointerId;
    public float downX, downY;
    public float lastX, lastY;
    public float distance;
    public Listener listener;

    public interface Listener {
        void onGesture(GestureTracker gesture);
    }

    public GestureTracker(Listener listener) {
        this.listener = listener;
        // -1 marks that no pointer is tracked yet.
        pointerId = secondPointerId = -1;
    }
}
