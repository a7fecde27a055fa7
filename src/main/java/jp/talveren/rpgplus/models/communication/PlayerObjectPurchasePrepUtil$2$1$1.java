package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.MapPlayerProp;

/**
 * Runs from the renderer's event queue, adding the prop to the map layer before notifying the area
 * manager.
 */
class PlayerObjectPurchasePrepUtil$2$1$1 implements Runnable {
    final PlayerObjectPurchasePrepUtil$2$1 outer;
    final MapPlayerProp prop;

    PlayerObjectPurchasePrepUtil$2$1$1(PlayerObjectPurchasePrepUtil$2$1 outer, MapPlayerProp prop) {
        this.outer = outer;
        this.prop = prop;
    }

    @Override
    public void run() {
        this.outer.outer.util.mapActivity.mMapView.mRenderer.mMapLayer.addChild(this.prop);
        RPGPlusApplication.controller().mPlayerAreaMgr.onPropInstalled(this.prop);
    }
}
