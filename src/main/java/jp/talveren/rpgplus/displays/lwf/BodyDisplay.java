package jp.talveren.rpgplus.displays.lwf;

import android.graphics.RectF;

import com.funzio.pure2D.Scene;
import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.GLColor;
import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.displays.animation.AnimationBuffer;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.utils.AssetUtils;

public class BodyDisplay extends LWFObject {

    /**
     * Listener used to notify when load events occur.
     */
    public interface BodyDisplayLoadListener {
        public void onLoaded();

        public void onUnavailable();
    }

    /**
     * Notify when body animation events happen, such as Animation Done
     */
    public interface AnimationEventListener {
        void onEvent(AnimationEvent event, String action);
    }

    /**
     * Notify when an animation starts playing
     */
    public interface AnimationStartedListener {
        void onAnimationStarted();
    }

    private static final String logTag = BodyDisplay.class.getSimpleName();
    private final AnimationBuffer animationBuffer = new AnimationBuffer();
    private final String defaultAction;
    AnimationEventListener eventListener;
    private BodyDisplayLoadListener loadListener;
    private boolean animating;
    private GLColor color = GLColor.WHITE;
    private GLColor appliedColor = GLColor.WHITE;
    private GLColor defaultColor = GLColor.WHITE;
    Animation currentAnimation;
    boolean motionFinished;
    private boolean waitForDownload = true;

    /**
     * Create a body display that can use an animation sequence
     */
    public BodyDisplay(String bodyId, String defaultAction, MapDirection direction, AnimationStartedListener listener) {
        this.defaultAction = defaultAction;
        currentAnimation = new Animation(defaultAction, direction, true, false, listener);
        animationBuffer.add(currentAnimation);
    }

    /**
     * If this body needs to play a default action when it is
     * loaded, then use this method to create the instance.
     */
    public BodyDisplay(String bodyId, String defaultAction, MapDirection direction) {
        this(bodyId, defaultAction, direction, null);
    }

    /**
     * Sets the animation to be played next.
     * 
     * @param shouldStartAnimation true if the next animation should start playing when it is applied
     */
    public void setNextAnimation(String animationAction, MapDirection direction, boolean shouldStartAnimation,
            boolean isRepeating, AnimationStartedListener listener) {
        // Stopping first hands DONE for the current action to any waiting listener before the new
        // animation is queued.
        stopAnimating();
        animationBuffer.add(new Animation(animationAction, direction, shouldStartAnimation, isRepeating, listener));
    }

    /**
     * Start animating. The animation continues until {@link #stopAnimating()} is called.
     */
    public void startAnimating() {
        animating = true;
    }

    /**
     * Stop animating.
     */
    public void stopAnimating() {
        // Any pending listener is told DONE here, even if the motion never played to its end.
        animating = false;
        if (eventListener != null) {
            takeEventListener().onEvent(AnimationEvent.DONE, getAction());
        }
    }

    /**
     * Return the action that this body display is performing
     */
    public String getAction() {
        return currentAnimation.action;
    }

    /**
     * Return the direction this body is facing
     */
    public MapDirection getDirection() {
        return currentAnimation.direction;
    }

    @Override
    public void setColor(GLColor color) {
        this.color = color;
    }

    /**
     * Resets the color to the default set for this LWF object.
     */
    public void resetColor() {
        setColor(defaultColor);
    }

    /**
     * Sets the color used by {@link #resetColor()}.
     */
    public void setDefaultColor(GLColor color) {
        this.defaultColor = color;
    }

    /**
     * Set an animation event listener
     */
    public void setEventListener(AnimationEventListener animationEventListener) {
        this.eventListener = animationEventListener;
    }

    @Override
    public void onAdded(Container pParent) {
        super.onAdded(pParent);

        loadLwfAnimation();
    }

    public void loadLwfAnimation() {
        // The body name is derived from the value stored in defaultAction, so that value must
        // contain an underscore.
        String lwfFile = AssetUtils.getEnemyLwfPath(getBodyName());
        LwfLoadListener internalLoadListener = new LwfLoadListener() {

            @Override
            public void onUnavailable() {
                if (loadListener != null) {
                    loadListener.onUnavailable();
                }
            }

            @Override
            public void onCreated(LWFObject target, LWFData data) {

                // onLoaded fires before the event handlers are registered.
                if (loadListener != null) {
                    loadListener.onLoaded();
                }

                LWF lwf = getLWF();

                if (lwf != null) {
                    String[] events = lwf.getEvents();
                    if (events != null) {
                        registerEventHandlers(lwf, events);
                    }
                }

            }

            // The checks run in this order and each event gets at most one handler. Events
            // matching none of them are ignored.
            private void registerEventHandlers(final LWF lwf, String[] events) {
                for (String event : events) {
                    if (AnimationEvent.isAnimationDone(event)) {
                        lwf.addEventHandler(event, createDoneHandler(lwf));
                    } else if (AnimationEvent.isSoundEvent(event)) {
                        lwf.addEventHandler(event, createSoundHandler(stripSfxPrefix(event)));
                    } else if (AnimationEvent.isHitEvent(event)) {
                        lwf.addEventHandler(event, createHitHandler());
                    } else if (AnimationEvent.isShakeEvent(event)) {
                        lwf.addEventHandler(event, createShakeHandler());
                    }
                }
            }

            private LWF.Handler createDoneHandler(final LWF lwf) {
                return new LWF.Handler() {
                    @Override
                    public void call() {
                        motionFinished = true;
                        // A repeating animation restarts its motion clip but still reports DONE to
                        // a waiting listener once.
                        if (currentAnimation.isRepeating) {
                            motionFinished = false;
                            lwf.play("_root.character.motion"); // resume playback
                        }
                        if (eventListener != null) {
                            takeEventListener().onEvent(AnimationEvent.DONE, getAction());
                        }
                    }
                };
            }

            private LWF.Handler createHitHandler() {
                return new LWF.Handler() {
                    @Override
                    public void call() {
                        if (eventListener != null) {
                            // Only attack actions report HIT events
                            if (getAction().contains("attack")) {
                                takeEventListener().onEvent(AnimationEvent.HIT, getAction());
                            }
                        }
                    }
                };
            }

            private LWF.Handler createSoundHandler(final String stripSfx) {
                return new LWF.Handler() {
                    @Override
                    public void call() {
                        RPGPlusApplication.sounds().play(stripSfx);
                    }
                };
            }

            private LWF.Handler createShakeHandler() {
                return new LWF.Handler() {
                    @Override
                    public void call() {
                        Scene scene = getScene();
                        if (scene instanceof MapScene) {
                            ((MapScene) scene).shake();
                        }
                    }
                };
            }
        };
        // mScene must be an RPGPlusScene, or this cast throws.
        LwfLoader.loadLwf(this, lwfFile, (RPGPlusScene) mScene, waitForDownload, internalLoadListener);
    }

    @Override
    public boolean update(int deltaTime) {
        boolean libraryAvailable = super.update(deltaTime);

        LWF lwf = getLWF();
        if (lwf != null) {
            // The hit area uses the animation active before this frame's switch. It is only
            // measured while the origin x is 0.
            updateHitArea(lwf);
            applyNextAnimation(lwf);
            syncMotionPlayback(lwf);
            applyColor(lwf);
        }
        // This runs even while no LWF is loaded. Because the start time stays 0 until an animation
        // is applied, a waiting listener then gets DONE on the first update.
        notifyIfTimedOut();
        return libraryAvailable;
    }

    private void applyNextAnimation(LWF lwf) {
        Animation previousAnimation = this.currentAnimation;
        Animation nextAnimation = animationBuffer.getNextAnimation();
        if (nextAnimation != null) {
            currentAnimation = nextAnimation;
            motionFinished = false;
            // Check if we need to start animating for the next animation
            if (currentAnimation.shouldStartAnimation) {
                startAnimating();
                play();
            } else {
                animating = false;
            }
            // Clear unneeded animations from the buffer
            animationBuffer.clearUnneededAnimations(currentAnimation);
            // Animation Started Listener
            if (currentAnimation.listener != null) {
                currentAnimation.listener.onAnimationStarted();
            }
            // Set the animation start time
            currentAnimation.setAnimationStartTime();
            lwf.gotoAndPlay("_root.character", currentAnimation.label);
            // Repeating the same walk or idle label keeps the motion clip's current frame, so a
            // continuous walk does not stutter. Any other change restarts the motion at frame 1.
            if (!(currentAnimation.label.equals(previousAnimation.label) && (currentAnimation.label.startsWith("walk") || currentAnimation.label.startsWith("idle")))) {
                // Reset the motion if the action changes or the action isn't Walk or Idle
                lwf.gotoAndPlay("_root.character.motion", 1);
            }
            lwf.scaleTo("_root.character", currentAnimation.lwfScale.x, currentAnimation.lwfScale.y);
        }
    }

    private void syncMotionPlayback(LWF lwf) {
        // A finished, non-repeating motion is left as it is, so it is not replayed from its last
        // frame.
        if (!motionFinished) {
            if (animating) {
                lwf.play("_root.character.motion");
            } else {
                lwf.stop("_root.character.motion");
            }
        }
    }

    private void applyColor(LWF lwf) {
        // Colors are compared by reference, so changing the fields of the GLColor already set is
        // never pushed to the LWF.
        if (color != appliedColor) {
            appliedColor = color;
            lwf.setColor("_root.character", color.r, color.g, color.b, color.a);
        }
    }

    private void notifyIfTimedOut() {
        // Inform the listener that an action is done if it has taken over 5 seconds
        if (eventListener != null && currentAnimation.checkAnimationTimeout()) {
            takeEventListener().onEvent(AnimationEvent.DONE, getAction());
        }
    }

    /**
     * Updates the hit area to match the characters button movieclip
     * 
     * @param lwf The LWF instance to use for updating the hit area button.
     */
    private void updateHitArea(LWF lwf) {
        if (getOrigin().x == 0) {
            RectF hitArea = lwf.getButtonInstanceRect("_root.character.motion.hitArea.hitButton");
            if (hitArea != null) {
                float h = hitArea.bottom - hitArea.top;
                float w = hitArea.right - hitArea.left;

                // Worked example: for left=-20 and bottom=10, the origin is (20, 10) and the clip
                // moves to (20, -10). With x flipped (scale -1) the origin x becomes -20.
                float offsetX = -currentAnimation.lwfScale.x * hitArea.left;
                float offsetY = currentAnimation.lwfScale.y * hitArea.bottom;

                setSize(w, h);
                setOrigin(offsetX, offsetY);
                lwf.moveTo("_root.character", offsetX, -offsetY);
                // A zero-delta update re-lays out the moved clip without advancing its animation.
                lwf.update(0);
            }
        }
    }

    private String stripSfxPrefix(String event) {
        int prefixLength = AnimationEvent.SFX_PREFIX.length();
        // This assumes the event starts with "sfx_". For "sfx_boom" it returns "boom".
        return event.substring(prefixLength);
    }

    /**
     * Return the name of this body based on the default action performed. Example: "worker_1" is the body from the action
     * "worker_1_spin".
     */
    private String getBodyName() {
        // Throws if the value has no underscore, because lastIndexOf returns -1.
        return defaultAction.substring(0, defaultAction.lastIndexOf("_"));
    }

    /**
     * Return the current animation event listener and clear it
     */
    final AnimationEventListener takeEventListener() {
        // The listener is one-shot: taking it clears the field, so each registered listener gets
        // at most one event. Callers must register it again to hear later events.
        AnimationEventListener eventListener = this.eventListener;
        this.eventListener = null;
        return eventListener;
    }

    /**
     * Set the load listener
     */
    public void setBodyDisplayLoadListener(boolean waitForDownload, BodyDisplayLoadListener loadListener) {
        this.loadListener = loadListener;
        this.waitForDownload = waitForDownload;
    }

}
