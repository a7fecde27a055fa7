/*
 * Carries one failed-robbery news item both ways. It uses the same keys as RobLostFeedEntry minus
 * soft_currency_lost and consumed_items. addToJsonGenerator opens the object, writes the base
 * fields, calls the addFieldsToJsonGenerator hook so a subclass can append its own keys, then
 * closes the object.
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
 * News: a robbery of the player failed.
 */
public class RobWonFeedEntry implements CommandData {

    private static final long serialVersionUID = 258941637021884362L;

    public Date mDate;
    public String mExplicitType;
    public boolean mSuccess;
    public String mAttackerUsername;
    public String mAttackerImageBaseCacheKey;
    public String mAttackerOutfitBaseCacheKey;

    public RobWonFeedEntry(JsonNode json) {
        mDate = JsonMarshallingUtil.getDate("date", json);
        mExplicitType = JsonMarshallingUtil.getString("_explicitType", json);
        mSuccess = JsonMarshallingUtil.getBoolean("success", json);
        mAttackerUsername = JsonMarshallingUtil.getString("attacker_username", json);
        mAttackerImageBaseCacheKey = JsonMarshallingUtil.getString("attacker_image_base_cache_key", json);
        mAttackerOutfitBaseCacheKey = JsonMarshallingUtil.getString("attacker_outfit_base_cache_key", json);
    }

    /**
     * Writes the fields that a subclass adds into the object that addToJsonGenerator has opened.
     */
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            // A null date is written as JSON null. Otherwise the Date read by the constructor is
            // formatted through RPGPlusApplication.time().
            jg.writeStringField("date", mDate == null ? null : RPGPlusApplication.time().formatDate(mDate));
            jg.writeStringField("_explicitType", mExplicitType);
            jg.writeBooleanField("success", mSuccess);
            jg.writeStringField("attacker_username", mAttackerUsername);
            jg.writeStringField("attacker_image_base_cache_key", mAttackerImageBaseCacheKey);
            jg.writeStringField("attacker_outfit_base_cache_key", mAttackerOutfitBaseCacheKey);
            // The hook runs after the base fields and before the closing brace, so an override
            // must write field/value pairs only, never its own braces. If it throws an
            // IOException, control jumps to the catches below and writeEndObject is skipped,
            // leaving the object open.
            addFieldsToJsonGenerator(jg);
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
