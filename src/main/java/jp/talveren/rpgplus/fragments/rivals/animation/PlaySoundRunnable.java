/*
 * Plays a skill's sound by its base cache key; BattleScene.playSound queues it after the skill's
 * delay.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;

class PlaySoundRunnable implements Runnable {

    final BattleScene scene;
    private final UnitSkill skill;
    
    PlaySoundRunnable(BattleScene scene, UnitSkill skill) {
        this.scene = scene;
        this.skill = skill;
    }
    
    @Override
    public void run() {
        RPGPlusApplication.sounds().play(skill.mSoundBaseCacheKey);
    }
}
