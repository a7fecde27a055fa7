/*
 * Plays the owning EmitterTask's skill sound by its cache key; EmitterTask queues it after the
 * skill's sound delay.
 */
package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;

class SoundPlayTask
    implements Runnable {
    final EmitterTask owner;

    SoundPlayTask(EmitterTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RPGPlusApplication.sounds().play(this.owner.skill.mSoundBaseCacheKey);
    }
}
