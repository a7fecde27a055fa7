/*
 * Reads one area's mastery record from JSON and writes it back with the same keys in the same
 * order, including the "_explicitType" tag it was read with. The counts and the level are stored
 * as received; nothing here works out the level or a ratio from them.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * How far the player has mastered one area: the mastery level and the enemies and jobs done.
 */
public class PlayerAreaMastery implements CommandData {

    private static final long serialVersionUID = 568566533406719158L;

    /**
     * Kept so the written object carries the same type tag as the one that was read; a record
     * built with the no-argument constructor writes it as null.
     */
    public String mExplicitType;
    public int mId;
    public String mPlayerId;
    public int mAreaId;
    public int mMasteryLevel;
    /**
     * Completed and total counts come in pairs, such as 3 of 5 enemies; nothing here keeps
     * completed at or below total.
     */
    public int mNumCompletedEnemies;
    public int mNumTotalEnemies;
    public int mNumCompletedJobs;
    public int mNumTotalJobs;
    /**
     * Held as one string and never split, so whatever list format the server sends goes back
     * unchanged.
     */
    public String mCompletedJobs;

    public PlayerAreaMastery() {
    }

    public PlayerAreaMastery(JsonNode json) {
        mExplicitType = JsonMarshallingUtil.getString("_explicitType", json);
        mId = JsonMarshallingUtil.getInt("id", json);
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        mAreaId = JsonMarshallingUtil.getInt("area_id", json);
        mMasteryLevel = JsonMarshallingUtil.getInt("mastery_level", json);
        mNumCompletedEnemies = JsonMarshallingUtil.getInt("num_completed_enemies", json);
        mNumTotalEnemies = JsonMarshallingUtil.getInt("num_total_enemies", json);
        mNumCompletedJobs = JsonMarshallingUtil.getInt("num_completed_jobs", json);
        mNumTotalJobs = JsonMarshallingUtil.getInt("num_total_jobs", json);
        mCompletedJobs = JsonMarshallingUtil.getString("completed_jobs", json);
    }

    /**
     * Key order matches the constructor, so a new field needs both a read and a write to survive
     * the round trip.
     */
    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("_explicitType", mExplicitType);
            jg.writeNumberField("id", mId);
            jg.writeStringField("player_id", mPlayerId);
            jg.writeNumberField("area_id", mAreaId);
            jg.writeNumberField("mastery_level", mMasteryLevel);
            jg.writeNumberField("num_completed_enemies", mNumCompletedEnemies);
            jg.writeNumberField("num_total_enemies", mNumTotalEnemies);
            jg.writeNumberField("num_completed_jobs", mNumCompletedJobs);
            jg.writeNumberField("num_total_jobs", mNumTotalJobs);
            jg.writeStringField("completed_jobs", mCompletedJobs);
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
