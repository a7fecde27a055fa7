/*
 * Ends the hit effect: clears the red tint that HitStartListener set, then stops the current
 * animation and sets the idle animation facing east. HitStartListener queues it 1000 ms after the
 * hit animation starts.
 */
package unnamed;

import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;
import jp.talveren.rpgplus.models.area.MapDirection;

public final class ResetColorIdleTask
    implements Runnable {
    final BattleScene scene;
    private final UnitDisplay display;

    ResetColorIdleTask(BattleScene scene, UnitDisplay display) {
        this.scene = scene;
        this.display = display;
    }

    @Override
    public void run() {
        this.display.mAniBody.resetColor();
        this.display.mAniBody.stopAnimating();
        this.display.mAniBody.setNextAnimation(this.display.idleAction, MapDirection.EAST, true, true, null);
    }
}
