/*
 * Static pass-throughs to MotionEvent's per-pointer accessors for coordinates and pointer IDs.
 * Pointer index and pointer ID differ: findPointerIndex maps a stable ID to its current index and
 * returns -1 if that pointer is absent.
 */
package unnamed;

import android.view.MotionEvent;

public class MotionEventHelper {
    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }
}
