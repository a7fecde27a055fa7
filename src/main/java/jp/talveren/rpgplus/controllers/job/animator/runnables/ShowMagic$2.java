package jp.talveren.rpgplus.controllers.job.animator.runnables;

import com.funzio.pure2D.lwf.LWFData;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.lwf.LwfLoadListener;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;

class ShowMagic$2 extends LwfLoadListener
{
    final ShowMagic magic;
    final MapObject mapObject;

    ShowMagic$2( ShowMagic magic, MapObject mapObject )
    {
        this.magic = magic;
        this.mapObject = mapObject;
    }

    public void onCreated( LWFObject lwfObject, LWFData data )
    {
        boolean mirrored = magic.isFacingEast( magic.skill, magic.direction );
        // Facing east negates only the x scale to mirror the effect: 2 gives (-2, 2).
        LwfUtil.setScale( lwfObject, mirrored ? magic.skill.mVisualAndScale * -1 : magic.skill.mVisualAndScale,
            magic.skill.mVisualAndScale );
        lwfObject.getLWF().addEventHandler( "done", new ShowMagic$2$1( this, lwfObject ) );
        magic.scene.queueEvent( new ShowMagic$2$2( this, lwfObject, mirrored ) );

    }

    public void onUnavailable()
    {
        // If the LWF is unavailable, skip to the next phase so the job does not stall.
        magic.animator.startNextPhase();
    }
}
