/*
 * Base for touch gestures on the map: subclasses supply drag and may override constrain and the
 * on* hooks. The dragging flag alone decides between a tap and a drag. It is false until a move
 * leaves the threshold circle around the start point, and it never resets, so once a gesture drags
 * it stays a drag.
 */
package jp.talveren.rpgplus.activities.map.manipulator;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.utils.IsoMath;

/**
 * Handles one touch gesture on the map, from the finger going down to it going up. It records the
 * start point; a move past a small threshold starts a drag (onDragStart once, then drag for each
 * move). end reports a tap through onSelect, or the end of a drag through onDragStop.
 */
public abstract class Manipulator {
    protected final Scene mScene;
    /**
     * The object under the finger when the gesture started, may be null.
     */
    protected final DisplayGroup mTarget;
    /**
     * Screen coordinates of the touch-down, compared in dragTo with later screen points.
     */
    protected final float mStartX;
    protected final float mStartY;
    /**
     * Set by the controller while fingers move on the map.
     */
    public boolean mUnderDirectControl;
    /**
     * Set once by dragTo; read by wasSelected and end.
     */
    private boolean dragging;

    protected Manipulator(Scene scene, DisplayGroup target, float startX, float startY) {
        mScene = scene;
        mTarget = target;
        mStartX = startX;
        mStartY = startY;
    }

    public DisplayGroup getTarget() {
        return mTarget;
    }

    /**
     * Moves below the threshold are ignored until the drag has started.
     */
    public void dragTo(float x, float y) {
        if (!dragging) {
            // Euclidean distance in screen units: with a threshold of 10, a move of (6, 8) is
            // exactly 10 and starts the drag, while (6, 7) does not.
            if (Math.hypot(x - mStartX, y - mStartY) < IsoMath.sDragThreshold) {
                return;
            }
            dragging = true;
            // onDragStart runs before the first step, and the move that crosses the threshold is
            // applied as that step.
            onDragStart();
        }
        drag(x, y);
    }

    /**
     * One step of a drag, to the screen point (x, y).
     */
    protected abstract void drag(float x, float y);

    /**
     * Moves the view by (dx, dy) of the scene and keeps it in its bounds. Nothing is kept in
     * bounds here.
     */
    public void constrain(float dx, float dy) {
    }

    /**
     * @return true while the gesture is a tap, not a drag.
     */
    public boolean wasSelected() {
        return !dragging;
    }

    public void end(int clickCount) {
        if (dragging) {
            onDragStop();
        } else {
            onSelect(clickCount);
        }
    }

    public void onSelect(int count) {
    }

    public void onUnSelect() {
    }

    public void onDragStart() {
    }

    public void onDragStop() {
    }
}
