/*
 * Gives enemy and building actives one base that reads and writes their shared fields: ids, area,
 * name and health. addToJsonGenerator opens the object, writes these fields, calls the subclass
 * hook addFieldsToJsonGenerator for the rest, then closes it, so each subclass writes only its own
 * keys. Subclasses chain to the matching protected constructor to copy an instance or read JSON.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * What an enemy active and a building active share: a thing on a PvE area that the player can
 * attack, with its health. A job result carries either kind as its target.
 */
public abstract class PlayerActive implements CommandData {

    private static final long serialVersionUID = 2264920377040453619L;

    public int mUniqueId;
    public String mPlayerId;
    public int mAreaId;
    public int mBaseObjectId;
    public String mName;
    public int mHealth;
    public int mMaxHealth;
    public boolean mHasBeenHit;

    protected PlayerActive() {
    }

    /**
     * Copies field by field. All fields are primitives or immutable strings, so the copy shares
     * nothing that can change under it.
     */
    protected PlayerActive(PlayerActive copy) {
        mUniqueId = copy.mUniqueId;
        mPlayerId = copy.mPlayerId;
        mAreaId = copy.mAreaId;
        mBaseObjectId = copy.mBaseObjectId;
        mName = copy.mName;
        mHealth = copy.mHealth;
        mMaxHealth = copy.mMaxHealth;
        mHasBeenHit = copy.mHasBeenHit;
    }

    /**
     * Reads the same keys that addToJsonGenerator writes, so a subclass that chains here and
     * writes its own keys in the hook round-trips all of its fields.
     */
    protected PlayerActive(JsonNode json) {
        mUniqueId = JsonMarshallingUtil.getInt("unique_id", json);
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        mAreaId = JsonMarshallingUtil.getInt("area_id", json);
        mBaseObjectId = JsonMarshallingUtil.getInt("base_object_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mHealth = JsonMarshallingUtil.getInt("health", json);
        mMaxHealth = JsonMarshallingUtil.getInt("max_health", json);
        mHasBeenHit = JsonMarshallingUtil.getBoolean("has_been_hit", json);
    }

    /**
     * Writes the fields of the subclass into the object that addToJsonGenerator has opened.
     */
    protected abstract void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException;

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("unique_id", mUniqueId);
            jg.writeStringField("player_id", mPlayerId);
            jg.writeNumberField("area_id", mAreaId);
            jg.writeNumberField("base_object_id", mBaseObjectId);
            jg.writeStringField("name", mName);
            jg.writeNumberField("health", mHealth);
            jg.writeNumberField("max_health", mMaxHealth);
            jg.writeBooleanField("has_been_hit", mHasBeenHit);
            // Runs between the shared fields and writeEndObject. The hook must write only fields
            // and never open or close the object; for an enemy the output ends with
            // ..."has_been_hit":false,"enemy_id":7,"display_name":...}.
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
