/*
 * Base for drops that sit on the map and are picked up. When the group is added to a container,
 * onAdded asks the subclass for its sprite and tosses it with a trajectory animator, then adds an
 * arrow icon that the tutorial can show. Activation removes the loot from the map model's list and
 * runs performPickUpAnimation. Subclasses add text and sound there, then call up to start a
 * two-second move toward the screen origin. When that move ends, the group's listener queues a
 * LootRemover on the scene to detach it. Floating text is likewise added through the scene's event
 * queue.
 */
package jp.talveren.rpgplus.displays.loot;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.MoveAnimator;
import com.funzio.pure2D.animators.RecursiveTrajectoryAnimator;
import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.shapes.Sprite;

import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.FloatingText;
import jp.talveren.rpgplus.displays.Icon;
import jp.talveren.rpgplus.displays.RPGPlusDisplayGroup;

public abstract class MapLoot extends RPGPlusDisplayGroup implements Animator.AnimatorListener
{
    /**
     * Public state flags and coordinates that are set here and left for other code to read.
     */
    public boolean              mArrowize;
    public boolean              mCollecting;
    public float                mDestinationX;
    public float                mDestinationY;
    public boolean              mFinished;
    protected Icon              mArrowIcon;
    /**
     * Amount shown in the Money and Respect pick-up texts; it is not set in this class.
     */
    public int                  mQuantity;
    /**
     * One generator shared by every instance; it is created in the static block.
     */
    private static final Random random;
    public boolean              mResting;
    protected Sprite            mSprite;
    public float                mXVelocity;
    public float                mYVelocity;

    public MapLoot() {
        this.mYVelocity = 35.0f;
        // nextInt(10) gives 0..9, so this is -5..4.
        this.mXVelocity = (float) (MapLoot.random.nextInt(10) - 5);
        this.mDestinationX = 0.0f;
        this.mDestinationY = 0.0f;
        this.mArrowIcon = new Icon();
    }

    public void activate(final MapViewActivity mapViewActivity, final boolean showLootDialog) {
        // The tutorial is notified before the loot is marked resting and collected.
        RPGPlusApplication.controller().getTutorial().onLootActivate(this, mapViewActivity);
        this.mResting = true;
        this.collectItemAndHide();
    }

    public void animateCollect() {
        final Scene scene = this.getScene();
        // Without a scene no mover starts, so onAnimationEnd never fires and no LootRemover is
        // queued.
        if (scene != null) {
            final MoveAnimator moveAnimator = new MoveAnimator(new DecelerateInterpolator());
            this.addManipulator(moveAnimator);
            // The group itself is the listener, so the end of this move triggers its removal.
            moveAnimator.setListener(this);
            final PointF position = this.getPosition();
            final PointF target = new PointF();
            // The target is the global position of screen point (0,0); the group slows down as it
            // approaches.
            scene.screenToGlobal(0.0f, 0.0f, target);
            moveAnimator.setDuration(2000);
            moveAnimator.start(position.x, position.y, target.x, target.y);
        }
    }

    public void animateText(final List<String> messages, final List<Integer> colors) {
        this.animateText(messages, colors, this.getPosition());
    }

    public void animateText(final List<String> messages, final List<Integer> colors, final PointF position) {
        final Scene scene = this.getScene();
        if (scene != null) {
            // The add is deferred through the scene's event queue instead of happening on the
            // caller's thread.
            scene.queueEvent(new FloatingTextAdder(this, messages, colors, position, scene));
        }
    }

    protected abstract void addChildSprite();

    protected void collectItemAndHide() {
        // Removing from the model first keeps the loot out of the map list while the pick-up
        // animation plays.
        RPGPlusApplication.mapModel().mMapLoots.remove(this);
        this.performPickUpAnimation();
    }

    /**
     * Hit test that returns true if the point lies in either the sprite's bounds or the arrow
     * icon's bounds.
     */
    public boolean contains(final float x, final float y) {
        int b = 0;
        // mSprite is null until onAdded has called addChildSprite.
        if (this.mSprite != null) {
            // The sprite is moved by its trajectory animator, so its bounds are refreshed before
            // testing.
            this.mSprite.updateBounds();
            b |= (this.mSprite.getBounds().contains(x, y) ? 1 : 0);
        }
        if (this.mArrowIcon != null) {
            b |= (this.mArrowIcon.getBounds().contains(x, y) ? 1 : 0);
        }
        return b != 0;
    }

    public void hideTutorialIcon() {
        this.mArrowIcon.setVisible(false);
    }

    @Override
    public void onAdded(final Container container) {
        super.onAdded(container);
        // Set before the children are added, so the group's bounds follow the sprite and arrow.
        this.setAutoUpdateBounds(true);
        this.addChildSprite();
        // throw the sprite with a random horizontal speed and a fixed vertical speed of 35
        final float ground = -(MapLoot.random.nextInt(Integer.MAX_VALUE) % 60);
        // Random horizontal speed in -5..4; the vertical part is fixed at 35.
        final float xVelocity = (float) (MapLoot.random.nextInt(10) - 5);
        // Launch angle of the vector (xVelocity, 35). For example, 0 gives π/2 (straight up) and
        // -5 gives about 1.713 rad.
        final float angle = (float) Math.atan2(35.0, xVelocity);
        // Length of that vector, since 1225 is 35 squared. For example, xVelocity 4 gives
        // sqrt(1241), about 35.23.
        final float velocity = (float) Math.sqrt(xVelocity * xVelocity + 1225.0f);
        // ground is the negative of nextInt(MAX_VALUE) % 60, so it lies between 0 and -59. Each
        // toss therefore settles at a different level.
        final RecursiveTrajectoryAnimator recursiveTrajectoryAnimator = new RecursiveTrajectoryAnimator(ground);
        recursiveTrajectoryAnimator.setListener(new TossEndListener(this));
        // The animator is attached to the sprite, not to the group, so only the sprite is thrown
        // while the group keeps its position.
        this.mSprite.addManipulator(recursiveTrajectoryAnimator);
        recursiveTrajectoryAnimator.start(velocity, angle);
        this.mArrowIcon.setAutoUpdateBounds(true);
        this.addChild(this.mArrowIcon);
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Removal goes through the scene queue rather than detaching the group inside the animator
        // callback.
        this.getScene().queueEvent(new LootRemover(this));
    }

    @Override
    public void onAnimationUpdate(final Animator animator, final float value) {
    }

    /**
     * Subclasses run their own text and sound, then call this to start the movement and set the
     * collecting flags.
     */
    protected void performPickUpAnimation() {
        this.animateCollect();
        this.mDestinationX = 10.0f;
        this.mDestinationY = 310.0f;
        this.mCollecting = true;
        this.mFinished = false;
    }

    public void showTutorialIcon() {
        final PointF position = new PointF();
        // Places the arrow at the sprite's horizontal centre and its bottom edge (position y plus
        // height).
        position.x = this.mSprite.getPosition().x + this.mSprite.getSize().x / 2.0f;
        position.y = this.mSprite.getPosition().y + this.mSprite.getSize().y;
        this.mArrowIcon.setPosition(position);
        this.mArrowIcon.setIcon(2130837505);
        this.mArrowIcon.setVisible(true);
    }

    static {
        random = new Random();
    }

    static class FloatingTextAdder implements Runnable
    {
        final MapLoot loot;
        final List     messages;
        final List     colors;
        final PointF   position;
        final Scene    scene;

        FloatingTextAdder(final MapLoot loot, final List messages, final List colors, final PointF position, final Scene scene) {
            this.loot = loot;
            this.messages = messages;
            this.colors = colors;
            this.position = position;
            this.scene = scene;
        }

        @Override
        public void run() {
            // Each message i is paired with colors.get(i) and passes i to FloatingText, so colors
            // must have at least as many entries as messages.
            for (int i = 0; i < this.messages.size(); ++i) {
                final FloatingText floatingText = new FloatingText((String) this.messages.get(i), (Integer) this.colors.get(i), this.position, i);
                ((MapScene) this.scene).mFloatTextLayer.addChild(floatingText);
            }
        }
    }

    static class TossEndListener implements Animator.AnimatorListener
    {
        final MapLoot loot;

        TossEndListener(final MapLoot loot) {
            this.loot = loot;
        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            // Tells the tutorial once the sprite's toss has finished.
            RPGPlusApplication.controller().getTutorial().onLootDrop(this.loot);
        }

        @Override
        public void onAnimationUpdate(final Animator animator, final float value) {
        }
    }

    static class LootRemover implements Runnable {
        final MapLoot loot;

        LootRemover(final MapLoot loot) {
            this.loot = loot;
        }

        @Override
        public void run() {
            // Detaches the loot from its parent container; this is queued from onAnimationEnd.
            this.loot.removeFromParent();
        }
    }
}
