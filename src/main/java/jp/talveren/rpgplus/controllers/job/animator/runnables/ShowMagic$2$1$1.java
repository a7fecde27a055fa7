package jp.talveren.rpgplus.controllers.job.animator.runnables;

class ShowMagic$2$1$1 implements Runnable
{
    final ShowMagic$2$1 outer;

    ShowMagic$2$1$1( ShowMagic$2$1 outer )
    {
        this.outer = outer;
    }

    public void run()
    {
        // Detach before dispose so the scene no longer holds a disposed object.
        outer.lwfObject.removeFromParent();
        outer.lwfObject.dispose();
    }
}
