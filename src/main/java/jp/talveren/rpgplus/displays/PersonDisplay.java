package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.animators.AlphaAnimator;
import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.Manipulator;

import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapSize;
import jp.talveren.rpgplus.utils.IsoMath;

/**
 * Base for characters that occupy a single tile.
 */
public abstract class PersonDisplay extends MapObject {
    
    public static final int FADE_IN = 0;
    public static final int FADE_OUT = 1;
    
    public BodyDisplay mAniBody;
    
    public PersonDisplay() {
        // The character is 1x1 at 0,0 until updateCharacter sets a real location.
        mMapArea = new MapArea();
        mMapArea.mSize = new MapSize(1, 1);
        mMapArea.mLocation = new MapLocation(0, 0);
    }

    @Override
    public boolean contains(float x, float y) {
        // Besides the normal bounds, hits are accepted in a box 140 units wide around the
        // position, from y-30 to y+150.
        PointF pos = getPosition();
        float globalX = pos.x;
        float globalY = pos.y;

        // The extra space around the position makes the character easier to select.
        return super.contains(x, y)
                || x > (globalX - 70) && x < (globalX + 70)
                        && y > (globalY - 30) && y < (globalY + 150);
    }

    /**
     * Fades the body display in or out
     *
     * @param fadeDirection The direction of the fade
     * @param duration The duration of the animation
     * @param listener The listener for the animation events
     */
    protected void fade(int fadeDirection, int duration, Animator.AnimatorListener listener) {
        // An AlphaAnimator already attached is reused, so repeated fades share one animator.
        final AlphaAnimator animator = findOrCreateAlphaAnimator();
        animator.setDuration(duration);
        animator.setListener(listener);
        addManipulator(animator);

        if (fadeDirection == FADE_IN) {
            // Fade in always starts from 0, whatever the current alpha. Fade out starts from the
            // current alpha. Any other direction value configures the animator but never starts
            // it.
            animator.start(0f, 1f);
        } else if (fadeDirection == FADE_OUT) {
            animator.start(getAlpha(), 0f);
        }
    }

    private AlphaAnimator findOrCreateAlphaAnimator() {
        AlphaAnimator alphaAnimator = null;

        // The first AlphaAnimator found is the one used.
        if (mManipulators != null && !mManipulators.isEmpty()) {
            for (Manipulator manipulator : mManipulators) {
                if (manipulator instanceof AlphaAnimator) {
                    alphaAnimator = (AlphaAnimator) manipulator;
                    break;
                }
            }
        }

        if (alphaAnimator == null) {
            alphaAnimator = new AlphaAnimator(null);
        }

        return alphaAnimator;
    }

    /**
     * Fades the character sprite in to view
     */
    public abstract void fadeIn();

    /**
     * Fades the character sprite out of view then removes the object from the screen
     */
    public abstract void fadeOutAndRemove();
    
    public void stopMovement() {
        if (mAniBody != null) {
            mAniBody.stopAnimating();
        }
    }
    
    /**
     * Instantly moves the sprite to the current MapLocation
     */
    protected void teleportSprite() {
        // With no location, the sprite stays where it is.
        if (mMapArea.mLocation != null) {
            setPosition(IsoMath.projectFromGridToCamera(-(mMapArea.mLocation.row), -(mMapArea.mLocation.column), 0));
        }
    }
    
    /**
     * Updates the character's position
     * 
     * @param loc Newly updated sprite position
     */
    protected void updateCharacter(MapLocation loc) {
        // This only records the grid location and does not move the sprite. teleportSprite snaps
        // it into place.
        mMapArea.mLocation = loc;
    }
    
}
