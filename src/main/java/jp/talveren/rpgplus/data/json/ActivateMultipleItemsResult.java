package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer to items.items/activate_multiple: the inventory stacks the units came from.
 */
public class ActivateMultipleItemsResult implements Serializable {

    private static final long serialVersionUID = 150979351092772701L;

    public ArrayList<PlayerInventory> mPlayerInventory;

    public ActivateMultipleItemsResult(JsonNode json) {
        if (json.hasNonNull("player_inventory")) {
            mPlayerInventory = new ArrayList<PlayerInventory>();
            for (JsonNode value : json.get("player_inventory")) {
                mPlayerInventory.add(new PlayerInventory(value));
            }
        }
    }
}
