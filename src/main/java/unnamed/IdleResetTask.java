/*
 * Stops a unit's current animation and sets its idle animation facing east; AttackStartListener
 * queues it 1000 ms after an attack starts. It passes no start listener, so nothing further is
 * scheduled after it.
 */
package unnamed;

import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;
import jp.talveren.rpgplus.models.area.MapDirection;

public final class IdleResetTask
    implements Runnable {
    final BattleScene scene;
    private final UnitDisplay display;

    IdleResetTask(BattleScene scene, UnitDisplay display) {
        this.scene = scene;
        this.display = display;
    }

    @Override
    public void run() {
        this.display.mAniBody.stopAnimating();
        this.display.mAniBody.setNextAnimation(this.display.idleAction, MapDirection.EAST, true, true, null);
    }
}
