/*
 * Start callback for the attack animation that queues an IdleResetTask 1000 ms later, reading the
 * scene and display through its owner task.
 */
package unnamed;

import jp.talveren.rpgplus.displays.lwf.BodyDisplay.AnimationStartedListener;

class AttackStartListener
    implements AnimationStartedListener {
    final AttackAnimationTask owner;

    AttackStartListener(AttackAnimationTask owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStarted() {
        this.owner.scene.queueEvent(new IdleResetTask(this.owner.scene, this.owner.display), 1000);
    }
}
