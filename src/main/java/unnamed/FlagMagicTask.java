/*
 * When run, adds a FlagMagic effect to the scene, built from the given points and the scene's
 * player types.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

import jp.talveren.rpgplus.displays.particles.magic.FlagMagic;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class FlagMagicTask
    implements Runnable {
    final BattleScene scene;
    private final List<PointF> points;

    /**
     * The raw List is stored as a List of PointF without a check, so every element must be a
     * PointF.
     */
    public FlagMagicTask(BattleScene scene, List points, Object anon1) {
        this(scene, points);
    }

    public FlagMagicTask(BattleScene scene, List points) {
        this.scene = scene;
        this.points = points;
    }

    @Override
    public void run() {
        this.scene.addChild(new FlagMagic(this.scene, this.points, BattleScene.getPlayerTypes(this.scene)));
    }
}
