package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The actives (enemies and buildings with their health) of one PvE area, kept per area and sent
 * back to the server with the area.
 */
public class AreaCommand implements CommandData {

    private static final long serialVersionUID = 690901777346306395L;

    public int mAreaId;
    public List<PlayerEnemyActive> mPlayerEnemyActives;
    public List<PlayerBuildingActive> mPlayerBuildingActives;

    public AreaCommand(JsonNode json) {
        mAreaId = JsonMarshallingUtil.getInt("area_id", json);
        mPlayerEnemyActives = new ArrayList<PlayerEnemyActive>();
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

    public AreaCommand() {
        mPlayerEnemyActives = new ArrayList<PlayerEnemyActive>();
        mPlayerBuildingActives = new ArrayList<PlayerBuildingActive>();
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("area_id", mAreaId);
            jg.writeFieldName("player_enemy_actives");
            if (mPlayerEnemyActives != null) {
                jg.writeStartArray();
                for (PlayerEnemyActive value : mPlayerEnemyActives) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
            jg.writeFieldName("player_building_actives");
            if (mPlayerBuildingActives != null) {
                jg.writeStartArray();
                for (PlayerBuildingActive value : mPlayerBuildingActives) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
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
