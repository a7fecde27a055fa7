/*
 * Start callback for the hit animation that restarts animating, tints the body red (RGBA 1, 0, 0,
 * 1) and queues a ResetColorIdleTask on the owner's scene 1000 ms later.
 */
package unnamed;

import com.funzio.pure2D.gl.GLColor;

import jp.talveren.rpgplus.displays.lwf.BodyDisplay.AnimationStartedListener;

class HitStartListener
    implements AnimationStartedListener {
    final HitAnimationTask owner;

    HitStartListener(HitAnimationTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStarted() {
        this.owner.display.mAniBody.startAnimating();
        this.owner.display.mAniBody.setColor(new GLColor(1.0F, 0.0F, 0.0F, 1.0F));
        this.owner.scene.queueEvent(new ResetColorIdleTask(this.owner.scene, this.owner.display), 1000);
    }
}
