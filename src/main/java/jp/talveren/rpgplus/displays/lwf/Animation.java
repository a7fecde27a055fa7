package jp.talveren.rpgplus.displays.lwf;

import android.graphics.PointF;

import jp.talveren.rpgplus.models.area.MapDirection;

/**
 * Contains data to play an LWF animation
 */
public class Animation {

    public final String action;
    public final MapDirection direction;
    public final boolean isRepeating;
    public final boolean shouldStartAnimation;
    public final PointF lwfScale; // to handle flipping animations
    public final String label; // label of the LWF animation

    // Used to report the animation as done once it has run for more than 5 seconds
    private long animationStartTime;
    public final BodyDisplay.AnimationStartedListener listener;

    public Animation(String action, MapDirection direction, boolean shouldAutoPlay, boolean isRepeating, BodyDisplay.AnimationStartedListener listener) {
        this.action = action;
        this.direction = direction;
        this.isRepeating = isRepeating;
        this.shouldStartAnimation = shouldAutoPlay;
        this.listener = listener;

        label = buildLabel();
        lwfScale = buildLwfScale();
    }

    /**
     * Sets the start time to the current time
     */
    public void setAnimationStartTime() {
        animationStartTime = System.currentTimeMillis();
    }

    /** Check if the animation taken more than 5 seconds to complete
     * @return true if the animation has taken more than 5 seconds to perform
     */
    public boolean checkAnimationTimeout() {
        // animationStartTime stays 0 until setAnimationStartTime is called, so before that this
        // always returns true.
        return System.currentTimeMillis() - animationStartTime > 5000;
    }

    /*
     * Builds the label from the last part of the action. Idle and walk labels get a direction
     * suffix; west-facing directions reuse the east-facing labels and are flipped through the
     * LWF scale instead.
     */
    private String buildLabel() {
        // Only the text after the last underscore is used, so "worker_1_walk" gives "walk". An
        // action with no underscore is used whole, and a null action throws.
        String[] bits = this.action.split("_");
        String frame = bits[bits.length - 1];
        // Only idle and walk labels carry a direction suffix. Other frames such as attacks are
        // used as they are for every direction.
        boolean labelHasDirection = frame.equals("idle") || frame.equals("walk");

        if (labelHasDirection) {
            switch(this.direction) {
                case EAST:
                    frame += "_E"; break;
                case NORTHEAST:
                    frame += "_NE"; break;
                case SOUTHEAST:
                    frame += "_SE"; break;
                // West-facing labels reuse their east counterparts, e.g. SOUTHWEST walk becomes
                // "walk_SE", and buildLwfScale mirrors them. The two switch cases and
                // buildLwfScale must list the same directions.
                case WEST:
                    frame += "_E"; break;
                case NORTHWEST:
                    frame += "_NE"; break;
                case SOUTHWEST:
                    frame += "_SE"; break;
                // Directions not listed here get no suffix, so the bare frame name is the label.
                default:
                    // no action
            }
        }

        return frame;
    }


    /** Builds the LWF scale, which is used to indicate a flipped image
     * @return a PointF containing the x/y scale to be applied to the LWF animation
     */
    private PointF buildLwfScale() {
        // Scale (-1, 1) mirrors the east-facing art horizontally. updateHitArea also reads this x
        // sign to place the origin.
        PointF lwfScale = new PointF(1, 1);
        if (direction == MapDirection.WEST ||
                direction == MapDirection.NORTHWEST ||
                direction == MapDirection.SOUTHWEST) {
            // flip the image for all these directions
            lwfScale.x *= -1;
        }
        return lwfScale;
    }

}
