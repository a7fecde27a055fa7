package jp.talveren.rpgplus.controllers.area;

import jp.talveren.rpgplus.displays.MapPlayerBuilding;

class PlayerAreaManager$1 implements Runnable {
    final PlayerAreaManager manager;
    final MapPlayerBuilding building;

    PlayerAreaManager$1(PlayerAreaManager manager, MapPlayerBuilding building) {
        this.manager = manager;
        this.building = building;
    }

    @Override
    public void run() {
        // Runs on the renderer queue: the new building joins the map layer, then its cost is
        // animated.
        building.setAutoUpdateBounds(true);
        manager.mapActivity.mMapView.mRenderer.mMapLayer.addChild(building);
        manager.animateBuildingCost(building);
    }
}
