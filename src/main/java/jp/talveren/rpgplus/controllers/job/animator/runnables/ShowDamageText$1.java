package jp.talveren.rpgplus.controllers.job.animator.runnables;

class ShowDamageText$1 implements Runnable
{
    final ShowDamageText text;

    ShowDamageText$1( ShowDamageText text )
    {
        this.text = text;
    }

    /**
     * This scheduled step only hands control on to the next phase.
     */
    public void run()
    {
        text.animator.startNextPhase();
    }
}
