/*
 * Pairs a player's inventory record with a LocalMysteryGroup crate; quantity handling comes from
 * LocalPlayerInventory, and getCrate unwraps the group through getMysteryGroup.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.json.PlayerInventory;

public class LocalPlayerInventoryCrate extends LocalPlayerInventory {
	LocalMysteryGroup crate;

	public LocalPlayerInventoryCrate(PlayerInventory inv, LocalMysteryGroup crate) {
		super(inv);
		this.crate = crate;
	}

	public LocalMysteryGroup getLocalCrate() {
		return crate;
	}

	public MysteryGroup getCrate() {
		return getLocalCrate().getMysteryGroup();
	}
}
