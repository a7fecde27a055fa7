/*
 * Represents one wall-post news item in both directions: the constructor reads it from JSON, and
 * addToJsonGenerator writes it back under the same keys, so an entry can be sent on in a command
 * payload. The date is the only converted field. It is parsed into a Date on read and formatted
 * with the application's time helper on write. All other fields, time_created included, stay plain
 * strings.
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
 * News: someone posted on the player's wall.
 */
public class WallPostNewsFeedEntry implements CommandData {

    private static final long serialVersionUID = 1068941255459677264L;

    /**
     * May be null, which the writer handles before formatting.
     */
    public Date mDate;
    public String mExplicitType;
    public String mPosterId;
    public String mPosterUsername;
    public String mPosterImageBaseCacheKey;
    public String mPosterOutfitBaseCacheKey;
    public String mMessage;
    public String mTimeCreated;

    public WallPostNewsFeedEntry(JsonNode json) {
        mDate = JsonMarshallingUtil.getDate("date", json);
        // The "_explicitType" key is copied through verbatim so that it is written back unchanged.
        mExplicitType = JsonMarshallingUtil.getString("_explicitType", json);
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
            jg.writeStartObject();
            // Checks for null first, so an entry without a date writes "date": null instead of
            // passing null to formatDate.
            jg.writeStringField("date", mDate == null ? null : RPGPlusApplication.time().formatDate(mDate));
            jg.writeStringField("_explicitType", mExplicitType);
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
