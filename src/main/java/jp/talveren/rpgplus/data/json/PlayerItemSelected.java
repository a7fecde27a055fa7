/*
 * Reads one entry of player_items_selected and keeps only its player_item_id. PlayerItemsSelected
 * builds one of these per array element.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One unit of the selected group.
 */
public class PlayerItemSelected implements Serializable {

    private static final long serialVersionUID = 354157829664339198L;

    public int mPlayerItemId;

    public PlayerItemSelected(JsonNode json) {
        mPlayerItemId = JsonMarshallingUtil.getInt("player_item_id", json);
    }
}
