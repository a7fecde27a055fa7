/*
 * Shows a short floating attack label, coloured by magic type, that animates once and then takes
 * itself out of its parent. The constructor picks fill and stroke colours from the type, doubles
 * the font size for the FADE effect and builds a stroked SpriteTextDisplay centred on its own
 * origin. The label is only attached and animated in onAdded, so nothing shows until this group is
 * added to a container in a scene. The instance listens to its own animators, and each one that
 * ends queues a removal from the parent on the scene.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.Typeface;
import android.view.animation.DecelerateInterpolator;

import com.funzio.pure2D.animators.AlphaAnimator;
import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.MoveAnimator;
import com.funzio.pure2D.animators.ScaleAnimator;
import com.funzio.pure2D.containers.Container;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusFontManager;

public class PvpMagicText extends RPGPlusDisplayGroup implements Animator.AnimatorListener {

    /**
     * Selects the colours in the three lookups below; getMagicType maps name strings onto it.
     */
    public static enum MagicType {
        DARK, FIRE, HOLY, NATURE, PHYSICAL, WATER, WIND;
    }

    /**
     * MOVE slides the text from (0,0) to (0,75); FADE grows it from 1x to 2x scale and fades its
     * alpha from 1 to 0. Both run for 2000 ms.
     */
    public static enum TextEffect {
        FADE, MOVE;
    }

    /**
     * Static, so it is fetched once from the application font manager when the class is first
     * used, and all instances share it.
     */
    private static final Typeface font = RPGPlusApplication.font().
            getFontByName(RPGPlusFontManager.FontNames.BLOODCROW);
    private final MagicType magicType;
    private final SpriteTextDisplay textDisplay;
    private final TextEffect textEffect;
    /**
     * Used as the text when the constructor is given a null label.
     */
    private final String label = "ATTACK";

    /**
     * Matching is exact and case-sensitive. Null, "Phys" and any unknown string all give PHYSICAL,
     * so "fire" also gives PHYSICAL.
     */
    public static MagicType getMagicType(String magicName) {
        MagicType type;

        if (magicName != null) {
            if (magicName.equals("Dark")) {
                type = MagicType.DARK;
            } else if (magicName.equals("Holy")) {
                type = MagicType.HOLY;
            } else if (magicName.equals("Nature")) {
                type = MagicType.NATURE;
            } else if (magicName.equals("Water")) {
                type = MagicType.WATER;
            } else if (magicName.equals("Wind")) {
                type = MagicType.WIND;
            } else if (magicName.equals("Fire")) {
                type = MagicType.FIRE;
            } else if (magicName.equals("Phys")) {
                type = MagicType.PHYSICAL;
            } else {
                type = MagicType.PHYSICAL;
            }
        } else {
            type = MagicType.PHYSICAL;
        }

        return type;
    }

    /**
     * Public text-colour lookup. A null type throws NullPointerException at the switch. The
     * default branch repeats the PHYSICAL value for any other value.
     */
    public static int getTextColor(MagicType type) {
        int color;

        switch (type) {
            case DARK:
                color = 0xFFD5AED5;
                break;
            case FIRE:
                color = 0xFFFF1F1F;
                break;
            case HOLY:
                color = 0xFFFFFF1F;
                break;
            case NATURE:
                color = 0xFF99FF33;
                break;
            case WATER:
                color = 0xFF007AF5;
                break;
            case WIND:
                color = 0xFFFFFFFF;
                break;
            case PHYSICAL:
                color = 0xFFC7C7C7;
                break;
            default:
                color = 0xFFC7C7C7;
                break;
        }

        return color;
    }

    /**
     * Gives the fill colour of the label's glyphs.
     */
    private static int getFillColor(MagicType type) {
        int color;

        switch (type) {
            case DARK:
                color = 0xFFEBD8EB;
                break;
            case FIRE:
                color = 0xFFFFD8D8;
                break;
            case HOLY:
                color = 0xFFFFFFD8;
                break;
            case NATURE:
                color = 0xFFD8FFD8;
                break;
            case WATER:
                color = 0xFFD8D8FF;
                break;
            case WIND:
                color = 0xFFFFFFFF;
                break;
            case PHYSICAL:
                color = 0xFFE5E5E5;
                break;
            default:
                color = 0xFFE5E5E5;
                break;
        }

        return color;
    }

    /**
     * Gives the outline colour passed as the stroke effect colour.
     */
    private static int getStrokeColor(MagicType type) {
        int color;

        switch (type) {
            case DARK:
                color = 0xFF3B0F3B;
                break;
            case FIRE:
                color = 0xFF670F0F;
                break;
            case HOLY:
                color = 0xFF67670F;
                break;
            case NATURE:
                color = 0xFF0F670F;
                break;
            case WATER:
                color = 0xFF0F0F67;
                break;
            case WIND:
                color = 0xFF676767;
                break;
            case PHYSICAL:
                color = 0xFF2C2C2C;
                break;
            default:
                color = 0xFF2C2C2C;
                break;
        }

        return color;
    }

    public PvpMagicText(String label, MagicType magicType, TextEffect textEffect, float scale) {
        this.magicType = magicType;
        this.textEffect = textEffect;

        // Check if the user passed in some sort of label for animation.
        String text = label != null ? label : this.label;

        // Set custom size of the text display.
        int size = 30;
        // FADE text is built at 60 instead of 30. With the scale animator's 2x it ends at an
        // effective 120, before the group scale is applied.
        if (textEffect == TextEffect.FADE) {
            size *= 2;
        }
        // The stroke is a sixth of the size, so 5 for MOVE and 10 for FADE.
        textDisplay = SpriteTextDisplay.createWithStroking(text, font, size,
                getFillColor(magicType), getStrokeColor(magicType));
        // Centring the origin makes the scale animator grow the text around its middle.
        textDisplay.setOriginAtCenter();

        // This scales the whole group, so it multiplies with the child's animated scale.
        setScale(scale);
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        // Lets this group's bounds follow the child as it moves or grows.
        setAutoUpdateBounds(true);
        // The child builds its texture in its own onAdded from the scene, so it is added only
        // after super.onAdded has attached this group.
        addChild(textDisplay);

        // Any other effect value, including null, adds the text with no animator.
        if (textEffect == TextEffect.MOVE) {
            MoveAnimator animator;
            // Move the (y position) of the text display.
            animator = new MoveAnimator(new DecelerateInterpolator());
            textDisplay.addManipulator(animator);
            animator.setListener(this);
            animator.setDuration(2000);
            animator.start(0f, 0f, 0f, 75f);

        } else if (textEffect == TextEffect.FADE) {
            ScaleAnimator animator;
            animator = new ScaleAnimator(new DecelerateInterpolator());
            textDisplay.addManipulator(animator);
            animator.setListener(this);
            animator.setDuration(2000);
            animator.start(1f, 1f, 2f, 2f);

            AlphaAnimator alpha;
            alpha = new AlphaAnimator(new DecelerateInterpolator());
            textDisplay.addManipulator(alpha);
            alpha.setListener(this);
            alpha.setDuration(2000);
            alpha.start(1f, 0f);

        }
    }

    /**
     * Removal runs later on the scene's event queue rather than inside the animator callback. In
     * FADE both animators end, so it is queued twice.
     */
    @Override
    public void onAnimationEnd(Animator anim) {
        getScene().queueEvent(new Runnable() {
            public void run() {
                removeFromParent();
            }
        });
    }

    /**
     * No per-frame work; only the end event matters.
     */
    @Override
    public void onAnimationUpdate(Animator anim, float value) {
    }
}
