/*
 * When run, adds a fading magic text at a fixed offset to the left or right of the scene's origin.
 * Both its scale and its offset are divided by the scene zoom, which is read at run time.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.displays.PvpMagicText;
import jp.talveren.rpgplus.displays.PvpMagicText.MagicType;
import jp.talveren.rpgplus.displays.PvpMagicText.TextEffect;
import jp.talveren.rpgplus.fragments.rivals.animation.BattleScene;

public final class FloatingTextTask
    implements Runnable {
    final BattleScene scene;
    private final PvpMagicText.MagicType magicType;
    private final String text;
    private final boolean fromLeft;

    public FloatingTextTask(BattleScene scene, PvpMagicText.MagicType magicType, String text, boolean fromLeft, Object anon1) {
        this(scene, magicType, text, fromLeft);
    }

    public FloatingTextTask(BattleScene scene, PvpMagicText.MagicType magicType, String text, boolean fromLeft) {
        this.scene = scene;
        this.magicType = magicType;
        this.text = text;
        this.fromLeft = fromLeft;
    }

    @Override
    public void run() {
        // The scale is 1 / zoom; at zoom 2 the text is drawn at 0.5.
        PvpMagicText magicText = new PvpMagicText(this.text, this.magicType, PvpMagicText.TextEffect.FADE, 1.0F / BattleScene.getZoom(this.scene));
        PointF point = new PointF();
        // x is -420 / zoom on the left and 420 / zoom on the right, so at zoom 2 the text sits at
        // -210 or 210. y stays 0 from the new PointF.
        if (this.fromLeft) {
            point.x = -420.0F / BattleScene.getZoom(this.scene);
        } else {
            point.x = 420.0F / BattleScene.getZoom(this.scene);
        }

        magicText.setPosition(point);
        this.scene.addChild(magicText);
    }
}
