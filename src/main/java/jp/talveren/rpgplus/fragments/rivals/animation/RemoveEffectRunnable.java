/*
 * Detaches a finished LWF effect from its parent when EffectDoneHandler queues it on the scene.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

class RemoveEffectRunnable implements Runnable {

    final EffectDoneHandler handler;
    
    RemoveEffectRunnable(EffectDoneHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        handler.lwfObject.removeFromParent();
    }
}
