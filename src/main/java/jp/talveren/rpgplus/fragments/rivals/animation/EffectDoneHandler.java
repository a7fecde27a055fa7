/*
 * Handles an LWF effect's "done" event by queuing a RemoveEffectRunnable on the scene, so the
 * effect is detached later as a queued scene event rather than inside the LWF callback.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFObject;

class EffectDoneHandler implements LWF.Handler {
    final EffectLoadListener listener;
    final LWFObject lwfObject;

    EffectDoneHandler(EffectLoadListener listener, LWFObject lwfObject) {
        this.listener = listener;
        this.lwfObject = lwfObject;
    }

    @Override
    public void call() {
        listener.scene.queueEvent(new RemoveEffectRunnable(this));
    }
}
