/*
 * Ends a battle animation by disposing the scene's LWF resources, then telling the scene's
 * animation listener that the animation finished.
 */
package unnamed;

import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class FinishAnimationTask
    implements Runnable {
    final BattleScene scene;

    public FinishAnimationTask(BattleScene scene) {
        this.scene = scene;
    }

    public FinishAnimationTask(BattleScene scene, Object anon1) {
        this(scene);
    }

    @Override
    public void run() {
        // Disposal comes before the callback, so the listener runs after the resources are
        // released.
        this.scene.disposeLWF();
        BattleScene.getAnimationListener(this.scene).onAnimationFinished();
    }
}
