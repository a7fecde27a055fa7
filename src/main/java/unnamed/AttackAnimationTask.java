/*
 * When run, switches a unit's body to its attack animation facing east. Once that animation
 * starts, AttackStartListener queues a return to idle on the same scene 1000 ms later.
 */
package unnamed;

import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;
import jp.talveren.rpgplus.models.area.MapDirection;

public final class AttackAnimationTask
    implements Runnable {
    final BattleScene scene;
    final UnitDisplay display;

    public AttackAnimationTask(BattleScene scene, UnitDisplay display, Object anon1) {
        this(scene, display);
    }

    public AttackAnimationTask(BattleScene scene, UnitDisplay display) {
        this.scene = scene;
        this.display = display;
    }

    @Override
    public void run() {
        // The running animation is stopped before the attack is set as the next animation.
        this.display.mAniBody.stopAnimating();
        this.display.mAniBody.setNextAnimation(this.display.attackAction,
            MapDirection.EAST,
            true,
            false,
            new AttackStartListener (this));
    }
}
