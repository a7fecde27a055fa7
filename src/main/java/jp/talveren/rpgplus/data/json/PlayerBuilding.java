/*
 * Reads a placed building from JSON and writes it back with the same keys in the same order. The
 * two timestamps are parsed into Dates on read and formatted through RPGPlusApplication.time() on
 * write. The generated values object is read and written by its own class and appears as JSON null
 * when absent.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A building the player owns, where it stands on the map and when it last started building and
 * producing.
 */
public class PlayerBuilding implements CommandData {

    private static final long serialVersionUID = 172089126147387550L;

    public int mId;
    public String mPlayerId;
    public int mBuildingId;
    /**
     * Map coordinates; together with mIsoDirection they are stored and written back as received.
     */
    public int mIsoX;
    public int mIsoY;
    public String mIsoDirection;
    public int mUpgradeRank;
    public int mCurrentHealth;
    public int mMaxHealth;
    /**
     * Both dates are written back as JSON null when they are null.
     */
    public Date mTimeLastConstructionStarted;
    public Date mTimeLastProductionStarted;
    /**
     * Null when the key is missing or JSON null.
     */
    public GeneratedPlayerBuildingValues mGeneratedPlayerBuildingValues;

    public PlayerBuilding() {
    }

    public PlayerBuilding(JsonNode json) {
        // A null node gives an all-default building, the same as the no-argument constructor.
        if (json == null) {
            return;
        }
        mId = JsonMarshallingUtil.getInt("id", json);
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        mBuildingId = JsonMarshallingUtil.getInt("building_id", json);
        mIsoX = JsonMarshallingUtil.getInt("iso_x", json);
        mIsoY = JsonMarshallingUtil.getInt("iso_y", json);
        mIsoDirection = JsonMarshallingUtil.getString("iso_direction", json);
        mUpgradeRank = JsonMarshallingUtil.getInt("upgrade_rank", json);
        mCurrentHealth = JsonMarshallingUtil.getInt("current_health", json);
        mMaxHealth = JsonMarshallingUtil.getInt("max_health", json);
        mTimeLastConstructionStarted = JsonMarshallingUtil.getDate("time_last_construction_started", json);
        mTimeLastProductionStarted = JsonMarshallingUtil.getDate("time_last_production_started", json);
        if (json.hasNonNull("generated_player_building_values")) {
            mGeneratedPlayerBuildingValues = new GeneratedPlayerBuildingValues(json.get("generated_player_building_values"));
        }
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("id", mId);
            jg.writeStringField("player_id", mPlayerId);
            jg.writeNumberField("building_id", mBuildingId);
            jg.writeNumberField("iso_x", mIsoX);
            jg.writeNumberField("iso_y", mIsoY);
            jg.writeStringField("iso_direction", mIsoDirection);
            jg.writeNumberField("upgrade_rank", mUpgradeRank);
            jg.writeNumberField("current_health", mCurrentHealth);
            jg.writeNumberField("max_health", mMaxHealth);
            // Both dates go out as formatted strings, so they survive a round trip only if getDate
            // reads what formatDate writes.
            jg.writeStringField("time_last_construction_started", mTimeLastConstructionStarted == null ? null : RPGPlusApplication.time().formatDate(mTimeLastConstructionStarted));
            jg.writeStringField("time_last_production_started", mTimeLastProductionStarted == null ? null : RPGPlusApplication.time().formatDate(mTimeLastProductionStarted));
            // The name comes first, and each branch writes exactly one value, so the key is always
            // present as either an object or null.
            jg.writeFieldName("generated_player_building_values");
            if (mGeneratedPlayerBuildingValues != null) {
                mGeneratedPlayerBuildingValues.addToJsonGenerator(jg);
            }
            else {
                jg.writeNull();
            }
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            // Failures are printed and not rethrown, so the caller cannot tell a partial write
            // from a complete one.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
