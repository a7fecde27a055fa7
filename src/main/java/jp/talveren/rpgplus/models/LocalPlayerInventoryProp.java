/*
 * Pairs a player inventory entry with the Prop database row it refers to. Quantity data comes from
 * the base class, and the prop's details come from getProp.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.PlayerInventory;

public class LocalPlayerInventoryProp extends LocalPlayerInventory {
    public static final String TAG = LocalPlayerInventoryProp.class.getSimpleName();

    Prop prop;

    public LocalPlayerInventoryProp(PlayerInventory inv, Prop prop) {
        super(inv);
        this.prop = prop;
    }

    public Prop getProp() {
        return prop;
    }
}
