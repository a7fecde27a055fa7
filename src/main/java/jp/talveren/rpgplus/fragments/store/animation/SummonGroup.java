/*
 * Builds one summon spot: a platform sprite, a layer of hidden unit sprites and one LWF crate
 * animation per rarity, inside a centred group. The scene fills the public units stack, then
 * startAnimation picks the animation for the top unit's rarity and plays it. The animation's own
 * events pop that unit in hidden, reveal it, and finally tell the SummonListener so the scene can
 * start the next unit. The copy constructor reuses another group's platform texture and LWF data,
 * but builds its own animation objects. A rarity-0 animation that cannot be built is reported
 * through onSummonFailure.
 */
package jp.talveren.rpgplus.fragments.store.animation;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.containers.DisplayGroup;
import com.funzio.pure2D.gl.gl10.textures.Texture;
import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;
import com.funzio.pure2D.shapes.Sprite;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.UnitSprite;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.services.media.Sound;

public class SummonGroup extends DisplayGroup {

    private static final String TAG = SummonGroup.class.getSimpleName();

    /**
     * Kept for every rarity passed in, even when no animation could be built from it, so copies
     * retry from the same data.
     */
    private final HashMap<Integer, LWFData> lwfDataByRarity;
    /**
     * Only rarities whose animation was built; a rarity missing here falls back to rarity 0 in
     * startAnimation.
     */
    private final HashMap<Integer, LWFObject> animationsByRarity;
    /**
     * Units still to show. The top unit both picks the next animation's rarity and is the one
     * popped when the rings fade in.
     */
    public final Stack<UnitSprite> units;
    private final DisplayGroup unitGroup;
    private final DisplayGroup animationGroup;

    final SummonListener listener;
    private Sprite platform;

    private UnitSprite currentUnit;
    /**
     * The unit shown before currentUnit; it is hidden and queued for removal on the next reveal.
     */
    UnitSprite previousUnit;

    public SummonGroup(SummonListener listener) {
        super();
        this.listener = listener;
        lwfDataByRarity = new HashMap<Integer, LWFData>(5);
        animationsByRarity = new HashMap<Integer, LWFObject>(5);
        units = new Stack<UnitSprite>();
        unitGroup = new DisplayGroup();
        animationGroup = new DisplayGroup();
    }

    /**
     * The source must already have a platform, because its texture is read here. Rarity-0 failures
     * can reach the shared listener from inside this constructor.
     */
    public SummonGroup(SummonGroup source) {
        super();
        this.listener = source.listener;
        lwfDataByRarity = new HashMap<Integer, LWFData>(5);
        animationsByRarity = new HashMap<Integer, LWFObject>(5);
        units = new Stack<UnitSprite>();
        unitGroup = new DisplayGroup();
        animationGroup = new DisplayGroup();
        createPlatform(source.platform.getTexture());
        loadAnimations(source.lwfDataByRarity);
    }

    @Override
    public void onAdded(Container container) {
        super.onAdded(container);
        setOriginAtCenter();
        // The platform must already be set by createPlatform or the copy constructor, since it is
        // added and positioned below. The unit layer is added before the animation layer, so
        // animations come later in child order.
        this.addChild(unitGroup);
        this.addChild(animationGroup);
        this.unitGroup.addChild(platform);
        this.platform.setPosition(0, -80);
        this.addSummonAnimations();
    }

    public void addSummonAnimations() {
        for (LWFObject animation : animationsByRarity.values()) {
            animationGroup.addChild(animation);
            animation.setVisible(false);
            animation.setPosition(0, 0);
        }
    }

    public void createPlatform(Texture platformTexture) {
        // Each call replaces the platform sprite; only the texture comes from the caller.
        this.platform = new Sprite();
        // Fixed size for the platform image.
        platform.setTexture(platformTexture);
        platform.setSize(200, 110);
        platform.setOriginAtCenter();
    }

    public void createSummonAnimation(int rarity, LWFData animationData) {
        // Stored before the build attempt, so the data survives even when no animation is made
        // from it.
        lwfDataByRarity.put(rarity, animationData);
        LWFObject animation = createAnimation(animationData);
        if (animation != null) {
            animationsByRarity.put(rarity, animation);
        } else {
            // Only rarity 0 is fatal, because every other rarity falls back to it in
            // startAnimation.
            if (rarity == 0) {
                this.listener.onSummonFailure(this);
            }
        }
    }

    private void loadAnimations(Map<Integer, LWFData> lwfDataByRarity) {
        for (Map.Entry<Integer, LWFData> lwfDataEntry : lwfDataByRarity.entrySet()) {
            createSummonAnimation(lwfDataEntry.getKey(), lwfDataEntry.getValue());
        }
    }

    private final LWFObject createAnimation(LWFData lwfData) {
        LWFObject animation = new LWFObject();
        // Without an LWF manager nothing is attached, and the caller gets null, as it does when
        // attaching yields no LWF.
        if (lwfData.getLWFManager() != null) {
            animation.attachLWF(lwfData);
        } else {
            return null;
        }
        LWF lwf = animation.getLWF();
        if (lwf != null) {
            // Example: at 0.55 a 400-pixel-wide frame draws 220 pixels wide.
            LwfUtil.setScale(animation, 0.55f, 0.55f);
            registerHandlers(animation);

            // Hold on the first frame until the animation is started
            lwf.stopAt("_root", 0);
            return animation;
        } else {
            return null;
        }
    }

    public int getItemsSize() {
        return units.size();
    }

    /**
     * Called from the RINGS_FADE_IN_COMPLETE handler; the unit stays hidden until
     * START_DRAWING_ITEM calls showNextUnit.
     */
    public void addNextUnit(UnitSprite unit) {
        previousUnit = currentUnit;
        currentUnit = unit;
        unitGroup.addChild(currentUnit);
        currentUnit.setVisible(false);
    }

    /**
     * currentUnit is shown without a null check, so addNextUnit must have run at least once before
     * this.
     */
    public void showNextUnit() {
        if (previousUnit != null) {
            previousUnit.setVisible(false);
        }
        currentUnit.setVisible(true);
        removePreviousUnit();
    }

    private void removePreviousUnit() {
        // The runnable reads previousUnit when it runs, not when it is queued.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                removeChild(previousUnit);
            }
        });
    }

    public void startAnimation() {
        LWFObject summonAnimation = null;
        // Example: a top unit of rarity 4 plays that animation if it loaded. A rarity-1 unit has
        // no entry and falls back to rarity 0, and so does an empty stack.
        if (units.size() > 0) {
            summonAnimation = animationsByRarity.get(units.peek().item.mRarity);
        }
        if (summonAnimation == null) {
            summonAnimation = animationsByRarity.get(0);
            if (summonAnimation == null) {
                // With neither the unit's rarity nor rarity 0 available, the listener is told, and
                // no sound or animation plays.
                this.listener.onSummonFailure(this);
                return;
            }
        }

        RPGPlusApplication.sounds().play(Sound.SUMMON);
        // All rarities share animationGroup, so the one played for the previous unit may still be
        // visible and is hidden here first.
        for (LWFObject animation : animationsByRarity.values()) {
            animation.setVisible(false);
        }
        summonAnimation.setVisible(true);
        // Restarting from frame 0 lets the same object replay for each later unit, after
        // createAnimation parked it there.
        summonAnimation.getLWF().gotoAndPlay("_root", 0);
    }

    private void registerHandlers(LWFObject animation) {

        // Custom events from the animation. Once the rings have faded in, pull the next
        // unit from the stack and add it as a child, still hidden.
        animation.getLWF().addEventHandler("RINGS_FADE_IN_COMPLETE", new LWF.Handler() {
            @Override
            public void call() {
                // The pop is queued on the group rather than done inside the LWF callback. An
                // empty stack leaves currentUnit unchanged.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (units.size() > 0) {
                            addNextUnit(units.pop());
                        }
                    }
                });
            }
        });
        animation.getLWF().addEventHandler("START_DRAWING_ITEM", new LWF.Handler() {
            @Override
            public void call() {
                // Runs directly in the callback, so it relies on the queued pop from the fade-in
                // event having already run.
                showNextUnit();
            }
        });

        // When the animation finishes, notify the listener so the scene can start the next
        // unit or remove this group when there are no more units.
        animation.getLWF().addEventHandler("done", new LWF.Handler() {
            @Override
            public void call() {
                // The scene decides from getItemsSize whether this group plays again or is
                // removed.
                listener.onSummonComplete(SummonGroup.this);
            }
        });
    }

    /**
     * The Interface the SummonScene requires to handle actions on SummonGroups.
     */
    public static interface SummonListener {

        /**
         * Called when a group's summon animation has finished.
         * 
         * @param node Object on which the event was called.
         */
        public abstract void onSummonComplete(SummonGroup node);

        /**
         * Called when a summon group has no animation to play.
         * 
         * @param node Object that had the animation failure
         */
        public abstract void onSummonFailure(SummonGroup node);
    }
}
