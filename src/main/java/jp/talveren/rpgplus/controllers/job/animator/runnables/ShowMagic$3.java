package jp.talveren.rpgplus.controllers.job.animator.runnables;

import jp.talveren.rpgplus.RPGPlusApplication;

class ShowMagic$3 implements Runnable
{
    final ShowMagic magic;
    final String sound;

    ShowMagic$3( ShowMagic magic, String sound )
    {
        this.magic = magic;
        this.sound = sound;
    }

    /**
     * Runs from the scene queue once the skill's sound delay has passed.
     */
    public void run()
    {
        RPGPlusApplication.sounds().play( sound );
    }
}
