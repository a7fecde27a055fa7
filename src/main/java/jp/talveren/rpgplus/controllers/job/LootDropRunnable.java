/*
 * Places a dropped loot item at the current job's map position and adds it to the renderer's loot
 * layer. addMapLoot queues it on the renderer.
 */
package jp.talveren.rpgplus.controllers.job;

import jp.talveren.rpgplus.displays.loot.MapLoot;

class LootDropRunnable implements Runnable {
	final JobLogic logic;
	final MapLoot loot;

	LootDropRunnable(JobLogic logic, MapLoot loot) {
		this.logic = logic;
		this.loot = loot;
	}

	@Override
	public void run() {
		loot.setPosition(this.logic.mMapJob.getPosition());
		this.logic.mActivity.mMapView.mRenderer.mLootDropLayer.addChild(loot);
	}
}
