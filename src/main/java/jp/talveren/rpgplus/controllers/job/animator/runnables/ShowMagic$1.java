package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.displays.particles.ReactableHybridEmitter;

class ShowMagic$1 implements Runnable
{
    final ShowMagic magic;
    final ReactableHybridEmitter emitter;

    ShowMagic$1( ShowMagic magic, ReactableHybridEmitter emitter )
    {
        this.magic = magic;
        this.emitter = emitter;
    }

    /**
     * Attaches the emitter, starts its sound, then advances without waiting for the effect to end.
     */
    public void run()
    {
        ( magic.scene ).mLootDropLayer.addChild( emitter );
        magic.playSound();
        magic.animator.startNextPhase();
    }
}
