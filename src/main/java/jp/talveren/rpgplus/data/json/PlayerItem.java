/*
 * Reads one owned item from JSON and writes it back with the same keys in the same order, so a
 * record that is read and sent again keeps all eight fields.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A unit (item) the player owns, with its enhancement state.
 */
public class PlayerItem implements CommandData {

    private static final long serialVersionUID = 866064804152489743L;

    /**
     * Three separate ids, each read and written under its own key; none is derived from another.
     */
    public int mId;
    public int mItemId;
    public int mUniqueId;
    public int mQuantity;
    public int mBonusAttack;
    public int mBonusDefense;
    public int mEnhancementLevel;
    /**
     * Held as a float, so precision beyond float is lost; for example, 0.123456789 is kept as
     * about 0.12345679.
     */
    public float mEnhancementProgress;

    public PlayerItem() {
    }

    public PlayerItem(JsonNode json) {
        // A null node gives an all-default item.
        if (json == null) {
            return;
        }
        mId = JsonMarshallingUtil.getInt("id", json);
        mItemId = JsonMarshallingUtil.getInt("item_id", json);
        mUniqueId = JsonMarshallingUtil.getInt("unique_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
        mBonusAttack = JsonMarshallingUtil.getInt("bonus_attack", json);
        mBonusDefense = JsonMarshallingUtil.getInt("bonus_defense", json);
        mEnhancementLevel = JsonMarshallingUtil.getInt("enhancement_level", json);
        mEnhancementProgress = JsonMarshallingUtil.getFloat("enhancement_progress", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("id", mId);
            jg.writeNumberField("item_id", mItemId);
            jg.writeNumberField("unique_id", mUniqueId);
            jg.writeNumberField("quantity", mQuantity);
            jg.writeNumberField("bonus_attack", mBonusAttack);
            jg.writeNumberField("bonus_defense", mBonusDefense);
            jg.writeNumberField("enhancement_level", mEnhancementLevel);
            // Uses the float overload of writeNumberField, matching how the value was read with
            // getFloat.
            jg.writeNumberField("enhancement_progress", mEnhancementProgress);
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            // Errors are printed and not passed to the caller.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
