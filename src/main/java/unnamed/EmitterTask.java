/*
 * When run, adds a particle emitter to the scene and queues the skill's sound through
 * SoundPlayTask. The delay is mSoundDelay times 1000, truncated by the int cast; for example, 0.25
 * gives 250.
 */
package unnamed;

import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class EmitterTask
    implements Runnable {
    final BattleScene scene;
    private final ReactableHybridEmitter emitter;
    /**
     * SoundPlayTask reads the sound cache key from this field when it runs.
     */
    final UnitSkill skill;

    public EmitterTask(BattleScene scene, ReactableHybridEmitter emitter, UnitSkill skill, Object anon1) {
        this(scene, emitter, skill);
    }

    public EmitterTask(BattleScene scene, ReactableHybridEmitter emitter, UnitSkill skill) {
        this.scene = scene;
        this.emitter = emitter;
        this.skill = skill;
    }

    @Override
    public void run() {
        this.scene.queueEvent(new SoundPlayTask(this), (int) (this.skill.mSoundDelay * 1000.0F));
        this.scene.addChild(this.emitter);
    }
}
