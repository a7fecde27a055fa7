package jp.talveren.rpgplus.displays;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.funzio.pure2D.Manipulatable;
import com.funzio.pure2D.animators.TweenAnimator;

import java.util.Random;

/**
 * <p>
 * This Animator moves a target around its position in a shrinking circle.</p>
 */
public class ShakeAnimator extends TweenAnimator {
    private static Random random = new Random();

    private float centerX, centerY; // starting position
    private float amplitude, phase, angularSpeed; // amplitude = starting radius, phase is the starting angle, angularSpeed is speed in radian

    public ShakeAnimator(Interpolator interpolator) {
        super(interpolator);
        phase = 0;
    }

    @Override
    protected void onUpdate(float interpolation) {
        if (mTarget != null) {
            // The radius shrinks linearly from amplitude to 0, so the target ends on the centre.
            final float radian = phase + angularSpeed * interpolation;
            Manipulatable target = mTarget;
            target.moveTo(centerX + amplitude * (1.0f - interpolation) * (float)Math.cos(radian), centerY + amplitude * (1.0f - interpolation) * (float)Math.sin(radian));
        }

        super.onUpdate(interpolation);
    }

    /**
     * Configure the animator, using the target's current position as center.
     */
    private void configure(float amplitude, float angularSpeed, int duration) {
        // set center to target position
        if (mTarget != null) {
            // Centre is taken from the target's current position, or the origin without a target.
            centerX = mTarget.getPosition().x;
            centerY = mTarget.getPosition().y;
        } else {
            centerX = centerY = 0;
        }

        this.amplitude = amplitude;
        // Random starting angle so repeated shakes differ.
        this.phase = random.nextFloat() * 360.0f;
        // Degrees to radians, e.g. 180 becomes π.
        this.angularSpeed = angularSpeed / 180.0f * (float)Math.PI;

        // configured with the duration
        setDuration(duration);
    }

    /**
     * Start the animator with custom parameters.
     *
     * @param amplitude    starting radius
     * @param angularSpeed speed in degrees
     * @param duration     in millisecond
     */
    public void start(PointF center, float amplitude, float angularSpeed, int duration) {
        // configure takes the target's position as centre, so the given centre is set after it.
        configure(amplitude, angularSpeed, duration);
        centerX = center.x;
        centerY = center.y;
        start();
    }

}
