/*
 * Adds an area building id and a building id to the shared active fields. They are read after the
 * base constructor and written through the base class's hook.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A building on a PvE area and its health.
 */
public class PlayerBuildingActive extends PlayerActive {

    private static final long serialVersionUID = 3551043384629510027L;

    public int mAreaBuildingId;
    public int mBuildingId;

    public PlayerBuildingActive() {
    }

    /**
     * The base copy constructor copies the shared fields first, and the two fields here are set
     * after it.
     */
    public PlayerBuildingActive(PlayerBuildingActive copy) {
        super(copy);
        mAreaBuildingId = copy.mAreaBuildingId;
        mBuildingId = copy.mBuildingId;
    }

    public PlayerBuildingActive(JsonNode json) {
        super(json);
        mAreaBuildingId = JsonMarshallingUtil.getInt("area_building_id", json);
        mBuildingId = JsonMarshallingUtil.getInt("building_id", json);
    }

    @Override
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
        // Called inside the object the base opened, just after has_been_hit; opening or closing an
        // object here would break the JSON.
        jg.writeNumberField("area_building_id", mAreaBuildingId);
        jg.writeNumberField("building_id", mBuildingId);
    }
}
