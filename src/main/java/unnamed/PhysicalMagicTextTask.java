/*
 * When run, adds a physical-type glow effect at the unit's position as read at that moment.
 * Despite its name, this task adds no text.
 */
package unnamed;

import jp.talveren.rpgplus.displays.PvpMagicText.MagicType;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class PhysicalMagicTextTask
    implements Runnable {
    final BattleScene scene;
    private final UnitDisplay display;

    public PhysicalMagicTextTask(BattleScene scene, UnitDisplay display, Object anon1) {
        this(scene, display);
    }

    public PhysicalMagicTextTask(BattleScene scene, UnitDisplay display) {
        this.scene = scene;
        this.display = display;
    }

    @Override
    public void run() {
        this.scene.addChild(BattleScene.createGlowMagic(this.scene, MagicType.PHYSICAL, this.display.getPosition()));
    }
}
