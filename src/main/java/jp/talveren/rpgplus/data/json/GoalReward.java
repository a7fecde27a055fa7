/*
 * Carries one goal reward read from JSON and writes it back under the same four keys, so a reward
 * comes back out unchanged. The type string decides what kind of row the type id refers to, and
 * the quantity is kept as it was sent.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One reward of a goal or goal chain: a type (item, experience, fight_currency, ...), the row it
 * names and a quantity. A character class other than 0 limits it to that class.
 */
public class GoalReward implements CommandData {

    private static final long serialVersionUID = 249283266348737977L;

    public String mType;
    public int mTypeId;
    public int mQuantity;
    public int mCharacterClassId;

    public GoalReward(JsonNode json) {
        mType = JsonMarshallingUtil.getString("type", json);
        mTypeId = JsonMarshallingUtil.getInt("type_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
        mCharacterClassId = JsonMarshallingUtil.getInt("character_class_id", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("type", mType);
            jg.writeNumberField("type_id", mTypeId);
            jg.writeNumberField("quantity", mQuantity);
            jg.writeNumberField("character_class_id", mCharacterClassId);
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
