/*
 * Walks an enemy from tile to tile. moveCharacter starts a MoveAnimator tween from the current
 * draw point to the target tile's camera point and queues the walk animation on the body. When the
 * tween ends, the pending tile becomes the character's map location and another random animation
 * starts. stopMovement pauses the tween and keeps its elapsed time, so unselect can resume from
 * the same point. The tutorial dragon and demon king halt as soon as their walk animation starts.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.MoveAnimator;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.job.LootCloud;
import jp.talveren.rpgplus.utils.IsoMath;

/**
 * An enemy npc that walks around the map
 */

public class MovingEnemyDisplay extends EnemyDisplay {
    MapLocation pendingLocation;
    /**
     * The field initializer runs before the constructor body, so the animator is already
     * registered as a manipulator during construction.
     */
    private final MoveAnimator walkAnimator = createWalkAnimator();
    private int elapsedTime;

    public MovingEnemyDisplay(PlayerEnemyModel enemyNpc, LootCloud loot) {
        super(enemyNpc, loot);
        MapDirection dir = MapDirection.getRandomWalkDirection();

        // The enemies should be hard coded to face south east during the tutorial
        if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            dir = MapDirection.SOUTHEAST;
        }
        mDefaultAction = mWalkAction;

        mAniBody = new BodyDisplay(mDefaultAction, mDefaultAction, dir);
    }

    private MoveAnimator createWalkAnimator() {
        MoveAnimator moveAnimator = new MoveAnimator(null);
        moveAnimator.setLoop(0);
        moveAnimator.setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                // The map location changes only here, at tween end, to the tile that startWalk
                // stored.
                updateCharacter(pendingLocation);
                startRandomAnimation();
            }

            @Override
            public void onAnimationUpdate(Animator animator, float v) {
            }
        });
        addManipulator(moveAnimator);
        return moveAnimator;
    }

    @Override
    public boolean isStationary() {
        return false;
    }

    @Override
    public void moveCharacter(MapDirection direction, MapLocation newPos) {
        startWalk(newPos, mEnemyModel.enemy.mMoveSpeed);
        mAniBody.setNextAnimation(mDefaultAction, direction, true, true, new BodyDisplay.AnimationStartedListener() {
            @Override
            public void onAnimationStarted() {
                if (isTutorialDragon()) {
                    pauseWalk();
                } else if (isTutorialDemonKing()) {
                    stopMovement();
                }
            }
        });
    }

    private void startWalk(final MapLocation newPos, final float speed) {
        final PointF currentDrawPoint = getPosition();
        // Row and column are negated, matching how PlayerMapObject and PersonDisplay project tiles
        // to camera points.
        final PointF targetDrawPoint = IsoMath.projectFromGridToCamera(-newPos.row, -newPos.column, 0);
        pendingLocation = newPos;
        // A higher speed gives a shorter tween: speed 1.5 gives 500 and speed 3 gives 250.
        int duration = (int) (750 / speed);
        walkAnimator.setDuration(duration);
        walkAnimator.start(currentDrawPoint.x, currentDrawPoint.y, targetDrawPoint.x, targetDrawPoint.y);
    }

    @Override
    public void unselect() {
        super.unselect();
        if (mAniBody != null) {
            startMovement();
        }
    }

    @Override
    public void stopMovement() {
        super.stopMovement();
        pauseWalk();
    }

    public void startMovement() {
        // Resumes only while the body is in the walk action, and never for the tutorial dragon or
        // demon king.
        if (mAniBody.getAction().equals(mWalkAction) && !isTutorialSpecialEnemy()) {
            resumeWalk();
        }
    }


    final void pauseWalk() {
        elapsedTime = walkAnimator.getElapsedTime();
        walkAnimator.stop();
    }

    private void resumeWalk() {
        // An elapsed time of 0 means no paused tween to resume, so a fresh random animation starts
        // instead; the stored time is cleared after one resume.
        if (elapsedTime != 0) {
            walkAnimator.startElapse(elapsedTime);
            elapsedTime = 0;
        }
        else {
            startRandomAnimation();
        }
    }

    private boolean isTutorialSpecialEnemy() {
        return isTutorialDemonKing() || isTutorialDragon();
    }
}
