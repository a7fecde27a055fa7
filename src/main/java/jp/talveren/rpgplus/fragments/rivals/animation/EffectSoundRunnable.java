/*
 * Plays the sound of a PlayLwfEffectRunnable's skill when run; that task queues it after the
 * skill's sound delay.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import jp.talveren.rpgplus.RPGPlusApplication;

class EffectSoundRunnable implements Runnable {
    
    final PlayLwfEffectRunnable effectTask;
    
    EffectSoundRunnable(PlayLwfEffectRunnable effectTask) {
        this.effectTask = effectTask;
    }

    @Override
    public void run() {
        RPGPlusApplication.sounds().play(effectTask.skill.mSoundBaseCacheKey);
    }
}
