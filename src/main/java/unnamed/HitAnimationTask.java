/*
 * When run, switches a unit's body to its hit animation facing east. When that animation starts,
 * HitStartListener tints the unit red and queues a color reset and a return to idle 1000 ms later.
 */
package unnamed;

import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;
import jp.talveren.rpgplus.models.area.MapDirection;

public final class HitAnimationTask
    implements Runnable {
    final BattleScene scene;
    final UnitDisplay display;

    public HitAnimationTask(BattleScene scene, UnitDisplay display, Object anon1) {
        this(scene, display);
    }

    public HitAnimationTask(BattleScene scene, UnitDisplay display) {
        this.scene = scene;
        this.display = display;
    }

    @Override
    public void run() {
        // The running animation is stopped before the hit is set as the next animation.
        this.display.mAniBody.stopAnimating();
        this.display.mAniBody.setNextAnimation(this.display.hitAction,
            MapDirection.EAST,
            true,
            false,
            new HitStartListener (this));
    }
}
