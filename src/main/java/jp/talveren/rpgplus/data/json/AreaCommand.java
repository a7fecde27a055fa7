/*
 * Holds one PvE area's id with its enemy actives and building actives, and converts them to and
 * from JSON under matching keys: area_id and two arrays. Reading builds each element through the
 * element type's own JsonNode constructor, and writing hands each element to its own
 * addToJsonGenerator, so the element types define the inner format. The enemy list is a
 * SafeConcurrentList, while the building list is a plain ArrayList.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

/**
 * The actives (enemies and buildings with their health) of one PvE area. The world saves each
 * area with addToJsonGenerator and reads it back with the JsonNode constructor.
 */
public class AreaCommand implements CommandData {

    private static final long serialVersionUID = 5529472016873925930L;

    public int mAreaId;
    public SafeConcurrentList<PlayerEnemyActive> mPlayerEnemyActives;
    public List<PlayerBuildingActive> mPlayerBuildingActives;

    /**
     * The caller sets the area id and both lists.
     */
    public AreaCommand() {
    }

    public AreaCommand(JsonNode json) {
        mAreaId = JsonMarshallingUtil.getInt("area_id", json);
        mPlayerEnemyActives = new SafeConcurrentList<PlayerEnemyActive>();
        // When a key is missing, its list stays empty rather than null, so after a parse the
        // writer below can always iterate both lists.
        if (json.has("player_enemy_actives")) {
            for (JsonNode value : json.get("player_enemy_actives")) {
                mPlayerEnemyActives.add(new PlayerEnemyActive(value));
            }
        }
        mPlayerBuildingActives = new ArrayList<PlayerBuildingActive>();
        if (json.has("player_building_actives")) {
            for (JsonNode value : json.get("player_building_actives")) {
                mPlayerBuildingActives.add(new PlayerBuildingActive(value));
            }
        }
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("area_id", mAreaId);
            jg.writeArrayFieldStart("player_enemy_actives");
            // Each element writes itself into the open array. With the no-arg constructor, both
            // lists must be set before writing, because a null list throws here.
            for (PlayerEnemyActive active : mPlayerEnemyActives) {
                active.addToJsonGenerator(jg);
            }
            jg.writeEndArray();
            jg.writeArrayFieldStart("player_building_actives");
            for (PlayerBuildingActive active : mPlayerBuildingActives) {
                active.addToJsonGenerator(jg);
            }
            jg.writeEndArray();
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
