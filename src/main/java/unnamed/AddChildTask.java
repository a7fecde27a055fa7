/*
 * Runnable that adds a prepared magic text to the battle scene when run, so the text can be
 * scheduled to appear later.
 */
package unnamed;

import jp.talveren.rpgplus.displays.PvpMagicText;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class AddChildTask
    implements Runnable {
    final BattleScene scene;
    private final PvpMagicText text;

    /**
     * Delegates to the two-argument constructor and ignores the third argument.
     */
    public AddChildTask(BattleScene scene, PvpMagicText text, Object anon1) {
        this(scene, text);
    }

    public AddChildTask(BattleScene scene, PvpMagicText text) {
        this.scene = scene;
        this.text = text;
    }

    @Override
    public void run() {
        // A null text is skipped, so run then does nothing.
        if (this.text != null) {
            this.scene.addChild(this.text);
        }

    }
}
