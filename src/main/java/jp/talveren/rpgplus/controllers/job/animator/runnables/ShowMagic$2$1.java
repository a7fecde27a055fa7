package jp.talveren.rpgplus.controllers.job.animator.runnables;

import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFObject;

class ShowMagic$2$1 implements LWF.Handler
{
    final ShowMagic$2 outer;
    final LWFObject lwfObject;

    ShowMagic$2$1( ShowMagic$2 outer, LWFObject lwfObject )
    {
        this.outer = outer;
        this.lwfObject = lwfObject;
    }

    /**
     * Runs on the LWF "done" event; the cleanup is queued onto the scene instead of being done
     * here.
     */
    public void call()
    {
        outer.magic.scene.queueEvent( new ShowMagic$2$1$1( this ) );
    }
}
