/*
 * Carries one wall post both ways. The JsonNode constructor reads it, and addToJsonGenerator
 * writes the same eight keys back in the same order. PostWallResult and PlayerSyncResult build it
 * from their nodes, and the empty constructor lets a caller fill one in to send.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A post on a player's wall.
 */
public class PlayerWall implements CommandData {

    private static final long serialVersionUID = 939479158546779114L;

    public int mId;
    public String mPlayerId;
    public String mPosterId;
    public String mPosterUsername;
    public String mPosterImageBaseCacheKey;
    public String mPosterOutfitBaseCacheKey;
    public String mMessage;
    /**
     * Kept as the raw string from the server, not parsed into a Date as the feed entries do, so it
     * is written back unchanged.
     */
    public String mTimeCreated;

    public PlayerWall() {
    }

    public PlayerWall(JsonNode json) {
        mId = JsonMarshallingUtil.getInt("id", json);
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        mPosterId = JsonMarshallingUtil.getString("poster_id", json);
        mPosterUsername = JsonMarshallingUtil.getString("poster_username", json);
        mPosterImageBaseCacheKey = JsonMarshallingUtil.getString("poster_image_base_cache_key", json);
        mPosterOutfitBaseCacheKey = JsonMarshallingUtil.getString("poster_outfit_base_cache_key", json);
        mMessage = JsonMarshallingUtil.getString("message", json);
        mTimeCreated = JsonMarshallingUtil.getString("time_created", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            // Null strings are written as JSON null, not left out. For example, a post built with
            // the empty constructor and never filled sends null for every string and 0 for id.
            jg.writeStartObject();
            jg.writeNumberField("id", mId);
            jg.writeStringField("player_id", mPlayerId);
            jg.writeStringField("poster_id", mPosterId);
            jg.writeStringField("poster_username", mPosterUsername);
            jg.writeStringField("poster_image_base_cache_key", mPosterImageBaseCacheKey);
            jg.writeStringField("poster_outfit_base_cache_key", mPosterOutfitBaseCacheKey);
            jg.writeStringField("message", mMessage);
            jg.writeStringField("time_created", mTimeCreated);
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
