/*
 * Turns the player_items_selected array into a list of PlayerItemSelected, one per element, in
 * array order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The units in the player's selected group, as the server stored them.
 */
public class PlayerItemsSelected implements Serializable {

    private static final long serialVersionUID = 663697732446957842L;

    public ArrayList<PlayerItemSelected> mPlayerItemsSelected;

    public PlayerItemsSelected(JsonNode json) {
        // json itself must be non-null. When the key is absent or null the list stays null, while
        // an empty array gives an empty list.
        if (json.hasNonNull("player_items_selected")) {
            mPlayerItemsSelected = new ArrayList<PlayerItemSelected>();
            for (JsonNode value : json.get("player_items_selected")) {
                mPlayerItemsSelected.add(new PlayerItemSelected(value));
            }
        }
    }
}
