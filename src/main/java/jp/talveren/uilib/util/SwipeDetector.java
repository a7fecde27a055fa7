package jp.talveren.uilib.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Detects swipe left to right, right to left, top to bottom and bottom to top.<br/>
 * <br/>
 * The possible listener are {@link SwipeListener}<br/>
 * <br/>
 * Any swipe longer than the min distance triggers the matching onSwipe* function.
 */
public class SwipeDetector implements View.OnTouchListener {

    /** The listener to pass swipe movements to */
    private final SwipeListener listener;
    /** The last X recorded on touch down. */
    private float startX;
    /** The last Y recorded on touch down. */
    private float startY;
    /** The min distance for y or x delta to be considered as a swype movement, in pixels */
    private int minDistance = 100;

    /**
     * Creates a Swipe detector with the given listener and min swype length.
     */
    public SwipeDetector(final SwipeListener listener, final int minDistance) {
        super();
        this.listener = listener;
        this.minDistance = minDistance;
    }

    /**
     * Returning true for ACTION_DOWN makes the framework deliver the later ACTION_UP to this
     * listener. All other actions return false.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // returns true for down and up events
        boolean response = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startX = event.getX();
                this.startY = event.getY();
                break;
            // ACTION_CANCEL goes to default, so a cancelled gesture fires no callback.
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();
                // Start minus end, so a positive diffX means the finger moved left. Down at 300
                // and up at 150 with minDistance 100 gives 150, which is right to left.
                final float diffX = this.startX - endX;
                final float diffY = this.startY - endY;
                // The distance must strictly exceed minDistance. The axes are checked
                // independently, so a diagonal swipe can fire one horizontal and one vertical
                // callback.
                if (Math.abs(diffX) > this.minDistance) {
                    if (diffX < 0) {
                        // left to right
                        this.listener.onSwipeLeftToRight();
                    } else if (diffX > 0) {
                        // right to left
                        this.listener.onSwipeRightToLeft();
                    }
                }
                if (Math.abs(diffY) > this.minDistance) {
                    if (diffY < 0) {
                        // top to bottom
                        this.listener.onSwipeTopToBottom();
                    } else if (diffY > 0) {
                        // bottom to top
                        this.listener.onSwipeBottomToTop();
                    }
                }
                break;
            default:
                response = false;
        }
        return response;
    }

    /**
     * SwipeListener can be passed to a swipe detection util to get the current swipe direction(s)<br/>
     * Check util Swipe Detector for more info
     *
     */
    public interface SwipeListener {

        /**
         * Called when a swipe from left to right happen 
         */
        void onSwipeLeftToRight();

        /**
         * Called when a swipe from right to left happen 
         */
        void onSwipeRightToLeft();

        /**
         * Called when a swipe from top to bottom happen 
         */
        void onSwipeTopToBottom();

        /**
         * Called when a swipe from bottom to top happen 
         */
        void onSwipeBottomToTop();
    }
}
