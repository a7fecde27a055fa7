package unnamed;

import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene$1;

/**
 * Ends the battle animation.
 */
public final class FinishAnimationTask
    implements Runnable {
    final BattleScene scene;

    private FinishAnimationTask(BattleScene scene) {
        this.scene = scene;
    }

    public FinishAnimationTask(BattleScene scene, BattleScene$1 anon1) {
        this(scene);
    }

    @Override
    public void run() {
        // LWF is disposed before the listener is told, so the listener runs after disposal.
        this.scene.disposeLWF();
        BattleScene.getAnimationListener(this.scene).onAnimationFinished();
    }
}
