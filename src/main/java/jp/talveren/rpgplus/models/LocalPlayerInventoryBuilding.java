/*
 * Pairs a player's inventory record with the Building it holds; quantity changes and listener
 * calls come from LocalPlayerInventory, and getBuilding returns the building definition.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.json.PlayerInventory;

public class LocalPlayerInventoryBuilding extends LocalPlayerInventory {
	public static final String TAG = LocalPlayerInventoryBuilding.class.getSimpleName();

	Building building;

	public LocalPlayerInventoryBuilding(PlayerInventory inv, Building building) {
		super(inv);
		this.building = building;
	}

	public Building getBuilding() {
		return building;
	}
}
