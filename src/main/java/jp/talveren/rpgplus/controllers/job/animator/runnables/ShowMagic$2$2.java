package jp.talveren.rpgplus.controllers.job.animator.runnables;

import com.funzio.pure2D.lwf.LWFObject;

class ShowMagic$2$2 implements Runnable
{
    final ShowMagic$2 outer;
    final LWFObject lwfObject;
    final boolean mirrored;

    ShowMagic$2$2( ShowMagic$2 outer, LWFObject lwfObject, boolean mirrored )
    {
        this.outer = outer;
        this.lwfObject = lwfObject;
        this.mirrored = mirrored;
    }

    public void run()
    {
        outer.mapObject.addChild( lwfObject );
        // Facing east negates the horizontal offset to match the mirrored scale: 12 becomes -12.
        int x = mirrored ? outer.magic.skill.mVisualAndOffsetX * -1 : outer.magic.skill.mVisualAndOffsetX;
        int y = outer.magic.skill.mVisualAndOffsetY;
        lwfObject.setPosition( lwfObject.getPosition().x + x, lwfObject.getPosition().y + y );
        // The next phase starts right after play begins, not when the LWF finishes.
        lwfObject.getLWF().gotoAndPlay( "_root", "start" );
        outer.magic.playSound();
        outer.magic.animator.startNextPhase();
    }
}
