/*
 * Fills the map from a JSON object, one PlayerBonus for each field.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The bonuses on a player, keyed by bonus type name.
 */
public class PlayerBonusMap extends HashMap<String, PlayerBonus> {

    private static final long serialVersionUID = 8245417391550402137L;

    public PlayerBonusMap() {
    }

    public PlayerBonusMap(JsonNode json) {
        // Each top-level field becomes one entry, so {"attack":{...},"defense":{...}} gives two
        // entries. A node that is not an object has no fields and leaves the map empty.
        Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            put(field.getKey(), new PlayerBonus(field.getValue()));
        }
    }
}
