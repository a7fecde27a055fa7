/*
 * Shows a short shadowed text label that moves, pulses in size, fades out and then removes itself.
 * Adding it to a scene starts a 2000 ms decelerating move of 200 units in y and a 200 ms scale
 * pulse to 1.3. When the move ends, a fade to alpha 0 is queued on the scene, and when that fade
 * ends, removal from the parent is queued. All three animators are built in the constructor and
 * attached to this group, so they act on the whole label.
 */
package jp.talveren.rpgplus.displays;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.AlphaAnimator;
import com.funzio.pure2D.animators.MoveAnimator;
import com.funzio.pure2D.animators.ScaleAnimator;
import com.funzio.pure2D.containers.Container;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

public class FloatingText extends RPGPlusDisplayGroup {
    private static final Typeface typeface = RPGPlusApplication.font().getBitstreamBold();
    private final PointF startingPosition;
    private final SpriteTextDisplay text;
    private final MoveAnimator moveAnimator;
    private final ScaleAnimator scaleAnimator;
    final AlphaAnimator alphaAnimator;
    /**
     * Stacks labels: each line index shifts the start 30 units lower in y, the same as the font
     * size.
     */
    private final int lineNumber;

    /**
     * Preloads the same face at size 30 with shadow that the constructor uses for its text.
     */
    public static void preloadBitmapFonts(Context context, RPGPlusTextureManager textureManager) {
        BmfTextDisplay.preloadWithShadow(textureManager, typeface, 30.0f);
    }

    public FloatingText(String content, int color, PointF startingPosition, int lineNumber) {
        this.startingPosition = startingPosition;
        this.lineNumber = lineNumber;

        text = SpriteTextDisplay.createWithShadow(content, typeface, 30.0f, color, Color.BLACK);

        // Set up the animations
        moveAnimator = createMoveAnimator();
        scaleAnimator = createScaleAnimator();
        alphaAnimator = createAlphaAnimator();

        setAutoUpdateBounds(true);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        addChild(text);

        PointF pointFrom = new PointF(startingPosition.x - getSize().x / 2 - 2, startingPosition.y - 1 - (lineNumber * 30));
        PointF pointTo = new PointF(pointFrom.x, pointFrom.y + 200);
        moveAnimator.start(pointFrom.x, pointFrom.y, pointTo.x, pointTo.y);
        // The pulse runs alongside the move; its looping is set in createScaleAnimator.
        scaleAnimator.start(1.3f, 1.3f);
    }

    private MoveAnimator createMoveAnimator() {
        MoveAnimator moveAnimator = new MoveAnimator(new DecelerateInterpolator());
        moveAnimator.setDuration(2000);
        moveAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The fade is queued through the scene instead of being started inside the
                // listener callback.
                getScene().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        alphaAnimator.start(0.0f);
                    }
                });
            }

            @Override
            public void onAnimationUpdate(Animator animator, float value) {
            }
        });
        // Attached now, but the animators only start from onAdded and from the move listener.
        this.addManipulator(moveAnimator);
        return moveAnimator;
    }

    private ScaleAnimator createScaleAnimator() {
        ScaleAnimator scaleAnimator = new ScaleAnimator(new AccelerateInterpolator());
        scaleAnimator.setDuration(200);
        scaleAnimator.setLoop(2);
        scaleAnimator.setLoopCount(1);
        this.addManipulator(scaleAnimator);
        return scaleAnimator;
    }

    private AlphaAnimator createAlphaAnimator() {
        AlphaAnimator alphaAnimator = new AlphaAnimator(new AccelerateInterpolator());
        alphaAnimator.setDuration(200);
        alphaAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                getScene().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Last step of the sequence; this is the only place in the class that
                        // removes the label.
                        removeFromParent();
                    }
                });
            }

            @Override
            public void onAnimationUpdate(Animator animator, float value) {
            }
        });
        this.addManipulator(alphaAnimator);
        return alphaAnimator;
    }
}
