package jp.talveren.rpgplus.fragments.inventory;

import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;

/**
 * Click tag for crate buttons. It holds which crate, and whether to open one (OPEN) or all
 * (OPEN_ALL).
 */
public class CratesAdapter$InventoryCrateInfo {
		final CratesAdapter adapter;
		LocalPlayerInventoryCrate crate;
		int playerOption;

		public CratesAdapter$InventoryCrateInfo(CratesAdapter adapter, LocalPlayerInventoryCrate crate, int playerOption) {
			this.adapter = adapter;
			this.crate = crate;
			this.playerOption = playerOption;
		}
	}
