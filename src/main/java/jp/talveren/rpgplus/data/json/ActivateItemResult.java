package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to items.items/activate: the inventory stack the unit came from.
 */
public class ActivateItemResult implements Serializable {

    private static final long serialVersionUID = 504311305812234522L;

    public PlayerInventory mPlayerInventory;

    public ActivateItemResult(JsonNode json) {
        if (json.hasNonNull("player_inventory")) {
            mPlayerInventory = new PlayerInventory(json.get("player_inventory"));
        }
    }
}
