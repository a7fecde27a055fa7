/*
 * Base class for map enemies. The shared enemy row supplies name, type id, energy cost and
 * payouts. The per-instance active record holds the unique id, area, health and hit flag, and
 * damage changes that record in place. Animations play on a body by action names built from the
 * cache key, and subclasses decide whether and how the enemy moves. Removal is a fade that queues
 * the actual removal, and it can be held back while a job animation runs.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.GLColor;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapGrid;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.job.LootCloud;

/**
 * An enemy on the map: a job target whose health, costs and payouts come from its enemy row and
 * its active state, drawn by an LWF body whose actions are named after the enemy's cache key.
 */
public abstract class EnemyDisplay extends PersonDisplay {

    /**
     * The same duration is used for both fading in and fading out.
     */
    private static final int FADE_DURATION = 500;
    /**
     * Grey at 0.6 on each colour channel with full alpha, applied to the body by setTint.
     */
    private static final GLColor TINT = new GLColor(0.6f, 0.6f, 0.6f, 1);

    public final PlayerEnemyModel mEnemyModel;
    protected final LootCloud mLootCloud;
    public final String mIdleAction;
    protected final String mWalkAction;
    public final String mAttackAction;
    public final String mHitAction;
    public final String mDeathAction;
    protected String mDefaultAction;
    private boolean inJobAnimation;

    public EnemyDisplay(PlayerEnemyModel enemyModel, LootCloud lootCloud) {
        mEnemyModel = enemyModel;
        mLootCloud = lootCloud;
        // With a cache key of orc, the actions are orc_idle, orc_walk, orc_attack, orc_hit and
        // orc_death.
        mIdleAction = enemyModel.enemy.mBaseCacheKey + "_idle";
        mWalkAction = enemyModel.enemy.mBaseCacheKey + "_walk";
        mAttackAction = enemyModel.enemy.mBaseCacheKey + "_attack";
        mHitAction = enemyModel.enemy.mBaseCacheKey + "_hit";
        mDeathAction = enemyModel.enemy.mBaseCacheKey + "_death";
    }

    public abstract boolean isStationary();

    public abstract void moveCharacter(MapDirection direction, MapLocation newPos);

    public Enemy getEnemyData() {
        return mEnemyModel.enemy;
    }

    @Override
    public String getName() {
        return mEnemyModel.enemy.mDisplayName;
    }

    @Override
    public int getTypeId() {
        return mEnemyModel.enemy.mId;
    }

    @Override
    public int getUniqueId() {
        return mEnemyModel.playerEnemyActive.mUniqueId;
    }

    @Override
    public int getAreaId() {
        return mEnemyModel.playerEnemyActive.mAreaId;
    }

    @Override
    public int getEnergyRequired() {
        return mEnemyModel.enemy.mEnergyCost;
    }

    @Override
    public int getExpPayout() {
        return mEnemyModel.enemy.mExperiencePayout;
    }

    @Override
    public int getMoneyPayout() {
        return mEnemyModel.enemy.mMoneyPayout;
    }

    @Override
    public float getLootDropChance() {
        return mEnemyModel.enemy.mLootDropChance;
    }

    @Override
    public LootCloud getLootCloud() {
        return mLootCloud;
    }

    @Override
    public boolean isDead() {
        // Zero or below counts as dead. takeDamage never goes below zero, but updateHealth can set
        // any value.
        return mEnemyModel.playerEnemyActive.mHealth <= 0;
    }

    @Override
    public boolean canBeActivated() {
        return !isDead();
    }

    @Override
    public void takeDamage(int damage) {
        // Clamped at zero: health 5 hit for 8 becomes 0. The hit flag is set even when the damage
        // is 0.
        mEnemyModel.playerEnemyActive.mHealth = Math.max(0, mEnemyModel.playerEnemyActive.mHealth - damage);
        mEnemyModel.playerEnemyActive.mHasBeenHit = true;
    }

    @Override
    public boolean willDieAfterDamage(int damage) {
        // Only predicts and changes no state: health 5 and damage 8 give -3, so the result is
        // true.
        return mEnemyModel.playerEnemyActive.mHealth - damage <= 0;
    }

    public void updateHealth(int health) {
        mEnemyModel.playerEnemyActive.mHealth = health;
    }

    public boolean isTutorialDragon() {
        return getEnemyData().mId == Tutorial.DRAGON_ID;
    }

    public boolean isTutorialDemonKing() {
        return getEnemyData().mId == Tutorial.DEMON_KING;
    }

    /**
     * While a job plays on it, a dead enemy stays on the map until the job is done.
     */
    public void setIsInJobAnimation(boolean inJobAnimation) {
        this.inJobAnimation = inJobAnimation;
    }

    public void dieIfNotInJobAnimation() {
        // Otherwise nothing happens, and the enemy stays on the map.
        if (!inJobAnimation) {
            fadeOutAndRemove();
        }
    }

    /**
     * Shows the enemy and lets it move again.
     */
    public void activate() {
        setVisible(true);
        setAlive(true);
    }

    @Override
    public void setTint(boolean tint) {
        // Without a body there is nothing to tint or reset.
        if (mAniBody != null) {
            if (tint) {
                mAniBody.setColor(TINT);
            } else {
                mAniBody.resetColor();
            }
        }
    }

    /**
     * Puts the enemy on a walkable tile of the grid; a respawned one fades in.
     */
    public void placeOnMap(MapGrid grid, boolean respawning) {
        // The map position is updated before the sprite is moved to it; a respawn then fades in at
        // that spot.
        updateCharacter(grid.findWalkablePosition());
        teleportSprite();
        if (respawning) {
            fadeIn();
        }
        startRandomAnimation(grid);
    }

    public void startRandomAnimation() {
        startRandomAnimation(RPGPlusApplication.mapModel().mGrid);
    }

    /**
     * A moving enemy walks one tile in a random direction where that tile is walkable; otherwise,
     * and for a stationary enemy, it plays its idle action.
     */
    public void startRandomAnimation(MapGrid grid) {
        if (mAniBody == null) {
            return;
        }
        // The direction is chosen even when the enemy ends up idling, and it is then passed along
        // with the idle action.
        MapDirection direction = MapDirection.getRandomWalkDirection();
        // A stationary enemy, or one with no location yet, gets no target tile.
        MapLocation next = isStationary() || mMapArea.mLocation == null ? null
                : grid.getAdjacentLocation(mMapArea.mLocation, direction);
        // A null or non-walkable target falls back to the idle action.
        if (next != null && grid.isWalkable(next)) {
            moveCharacter(direction, next);
        } else {
            mAniBody.setNextAnimation(mIdleAction, direction, true, true, null);
        }
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // The body is added only when its parent is not this display, so adding it again does not
        // attach it twice.
        if (mAniBody != null && mAniBody.getParent() != this) {
            addChild(mAniBody);
        }
    }

    @Override
    public void fadeIn() {
        fade(FADE_IN, FADE_DURATION, null);
    }

    @Override
    public void fadeOutAndRemove() {
        fade(FADE_OUT, FADE_DURATION, new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Removal is queued as an event rather than done inside the animator's end
                // callback.
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                    }
                });
            }

            @Override
            public void onAnimationUpdate(Animator animator, float value) {
            }
        });
    }
}
