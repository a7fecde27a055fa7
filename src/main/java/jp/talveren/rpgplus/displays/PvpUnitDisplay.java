/*
 * Unit display used in PvP that passes its body's load completion on to a client listener. If the
 * named body is unavailable, it renames itself, swaps in a black-tinted body built from the idle
 * action facing east, and registers again so the client still gets onLoaded.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.gl.GLColor;

import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;

public class PvpUnitDisplay extends UnitDisplay implements BodyDisplay.BodyDisplayLoadListener {

    UnitDisplayLoadListener loadListener;

    // Listener interface used to alert client of loading status.
    public interface UnitDisplayLoadListener {
        public void onLoaded();
    }

    public PvpUnitDisplay(String unitName, UnitDisplayLoadListener listener) {
        super(unitName);
        mAniBody.setBodyDisplayLoadListener(false, this);
        loadListener = listener;
    }

    @Override
    public void onLoaded() {
        // Calls the listener given to the constructor, which is never checked for null.
        loadListener.onLoaded();
    }

    @Override
    public void onUnavailable() {
        setName("Blademaster1");
        // The old body is removed and the new one added inside a queued event, not directly in the
        // unavailable callback.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mAniBody.removeFromParent();
                mAniBody = new BodyDisplay(idleAction, idleAction, MapDirection.EAST);
                mAniBody.setColor(GLColor.BLACK);
                mAniBody.setDefaultColor(GLColor.BLACK);
                mAniBody.setBodyDisplayLoadListener(true, PvpUnitDisplay.this);
                addChild(mAniBody);
            }
        });
    }
}
