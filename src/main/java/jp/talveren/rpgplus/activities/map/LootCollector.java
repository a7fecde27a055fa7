/*
 * Runnable that works through the map's loot list by its first item. It activates each new head
 * and checks again on the UI scheduler every 10 ms. When the list is empty or there is no map
 * model, it fires the optional callback.
 */
package jp.talveren.rpgplus.activities.map;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

public class LootCollector implements Runnable {
	/**
	 * Last loot activated. It is compared with the list head, so a loot is activated only once
	 * while it stays first.
	 */
	MapLoot currentLoot = null;
	final WorkDoneCallback callback;
	final MapViewActivity mapView;

	public LootCollector(MapViewActivity mapView,
			WorkDoneCallback workDoneCallback) {
		this.mapView = mapView;
		this.callback = workDoneCallback;
	}

	private void notifyWorkDone() {
		if (callback != null)
			callback.onWorkDone();
	}

	@Override
	public void run() {
		boolean done = true;

		MapModel model = RPGPlusApplication.mapModel();
		if (model != null) {
			List<MapLoot> loots = model.mMapLoots;
			if (!loots.isEmpty()) {
				done = false;
				// reinitialize current if it has been removed
				if (currentLoot == null || !currentLoot.equals(loots.get(0))) {
					currentLoot = loots.get(0);

					// activate the first loot
					currentLoot.activate(mapView, false);
				}
				// check again after a slight delay
				RPGPlusApplication.scheduler().runInUI(this, 10,
						TimeUnit.MILLISECONDS);
			}
		}

		if (done) {
			notifyWorkDone();
		}
	}

}
