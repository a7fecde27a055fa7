/*
 * Reads two optional arrays from a PvE answer into lists of PlayerBuildingActive and
 * PlayerEnemyActive, one object per element, in array order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server-side state of the PvE areas: building and enemy actives whose health changed.
 */
public class ServerData implements Serializable {

    private static final long serialVersionUID = 852568849438829310L;

    public ArrayList<PlayerBuildingActive> mPlayerBuildingActives;
    public ArrayList<PlayerEnemyActive> mPlayerEnemyActives;

    public ServerData(JsonNode json) {
        // json must be non-null. Each list stays null when its key is absent or null, while an
        // empty array gives an empty list, so "not sent" and "none changed" differ.
        if (json.hasNonNull("player_building_actives")) {
            mPlayerBuildingActives = new ArrayList<PlayerBuildingActive>();
            for (JsonNode value : json.get("player_building_actives")) {
                mPlayerBuildingActives.add(new PlayerBuildingActive(value));
            }
        }
        if (json.hasNonNull("player_enemy_actives")) {
            mPlayerEnemyActives = new ArrayList<PlayerEnemyActive>();
            for (JsonNode value : json.get("player_enemy_actives")) {
                mPlayerEnemyActives.add(new PlayerEnemyActive(value));
            }
        }
    }
}
