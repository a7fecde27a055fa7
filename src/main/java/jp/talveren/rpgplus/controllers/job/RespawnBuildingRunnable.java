/*
 * Restores a dead building to full health and refreshes its image and health display; JobLogic
 * posts it ten seconds after the building dies.
 */
package jp.talveren.rpgplus.controllers.job;

import jp.talveren.rpgplus.displays.MapAreaBuilding;

class RespawnBuildingRunnable implements Runnable {
	final JobLogic logic;
	final MapAreaBuilding building;

	RespawnBuildingRunnable(JobLogic logic, MapAreaBuilding building) {
		this.logic = logic;
		this.building = building;
	}

	@Override
	public void run() {
		building.mBuilding.mHealth = building.mBuilding.mMaxHealth;
		building.updateImage();
		building.updateHealth(building.mBuilding.mHealth);
	}
}
