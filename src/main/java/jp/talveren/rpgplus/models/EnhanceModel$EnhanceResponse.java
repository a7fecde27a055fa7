package jp.talveren.rpgplus.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.json.PlayerItem;

public class EnhanceModel$EnhanceResponse {

    public PlayerItem playerItem;

    List<PlayerItem> deletedItems;

    private EnhanceModel$EnhanceResponse(JsonNode node) {
        deletedItems = new ArrayList<PlayerItem>();
        playerItem = new PlayerItem(node.get("player_item"));
        if (node.has("deleted_player_items")) {
            for (JsonNode deleted : node.get("deleted_player_items")) {
                deletedItems.add(new PlayerItem(deleted));
            }
        }
    }

    /**
     * Returns null unless both keys are present. A response therefore always carries a player item
     * and a deleted list.
     */
    public static EnhanceModel$EnhanceResponse of(JsonNode node) {
        return node.has("player_item") && node.has("deleted_player_items") ? new EnhanceModel$EnhanceResponse(node) : null;
    }
}
