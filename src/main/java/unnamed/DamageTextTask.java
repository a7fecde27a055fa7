/*
 * When run, adds a glow effect of the given magic type at the unit's position, then adds a magic
 * text built for that unit. The glow is added before the text, and both are placed from the unit
 * as it is at run time, not at construction.
 */
package unnamed;

import jp.talveren.rpgplus.displays.PvpMagicText;
import jp.talveren.rpgplus.displays.PvpMagicText.MagicType;
import jp.talveren.rpgplus.displays.UnitDisplay;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class DamageTextTask
    implements Runnable {
    final BattleScene scene;
    private final String text;
    private final UnitDisplay display;
    private final PvpMagicText.MagicType magicType;

    /**
     * Delegates to the four-argument constructor and ignores the last argument.
     */
    public DamageTextTask(BattleScene scene, String text, UnitDisplay display, PvpMagicText.MagicType magicType, Object anon1) {
        this(scene, text, display, magicType);
    }

    public DamageTextTask(BattleScene scene, String text, UnitDisplay display, PvpMagicText.MagicType magicType) {
        this.scene = scene;
        this.text = text;
        this.display = display;
        this.magicType = magicType;
    }

    @Override
    public void run() {
        // The position is read when the task runs, so a unit that moved after scheduling gets the
        // glow at its new place.
        this.scene.addChild(BattleScene.createGlowMagic(this.scene, this.magicType, this.display.getPosition()));
        PvpMagicText magicText = BattleScene.createMagicText(this.scene, this.text, this.display);
        this.scene.addChild(magicText);
    }
}
