package jp.talveren.rpgplus.controllers.area;

import jp.talveren.rpgplus.displays.MapPlayerBuilding;

class PlayerAreaManager$2 implements Runnable {
    final PlayerAreaManager manager;
    final MapPlayerBuilding building;

    PlayerAreaManager$2(PlayerAreaManager manager, MapPlayerBuilding building) {
        this.manager = manager;
        this.building = building;
    }

    @Override
    public void run() {
        // Runs on the renderer queue: the placed building joins the map layer and its image is
        // refreshed; no cost is shown.
        building.setAutoUpdateBounds(true);
        manager.mapActivity.mMapView.mRenderer.mMapLayer.addChild(building);
        building.updateImage();
    }
}
