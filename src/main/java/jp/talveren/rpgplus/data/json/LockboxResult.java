/*
 * Holds the outcome of one lockbox opening as parsed from JSON and writes it back under the same
 * keys and order. Loot and reward each carry a type string, an id and a quantity, next to the
 * did_open flag.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class LockboxResult implements CommandData {
    private static final long serialVersionUID = 5906497584864135798L;

    /**
     * Leaves the int fields 0 and the strings and mDidOpen null; with mDidOpen null,
     * addToJsonGenerator writes "did_open": null.
     */
    public LockboxResult() {
        // Empty default constructor
    }

    public LockboxResult(JsonNode rootNode) {
        mLootType = JsonMarshallingUtil.getString("loot_type", rootNode);
        mLootQuantity = JsonMarshallingUtil.getInt("loot_quantity", rootNode);
        mRewardQuantity = JsonMarshallingUtil.getInt("reward_quantity", rootNode);
        mLootId = JsonMarshallingUtil.getInt("loot_id", rootNode);
        mRewardType = JsonMarshallingUtil.getString("reward_type", rootNode);
        mDidOpen = JsonMarshallingUtil.getBoolean("did_open", rootNode);
        mRewardId = JsonMarshallingUtil.getInt("reward_id", rootNode);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator generator) {
        // As in the other lockbox data classes here, I/O errors are printed and not rethrown, so a
        // failed write can leave an unclosed object in the generator.
        try {
            generator.writeStartObject();

            generator.writeStringField("loot_type", mLootType);
            generator.writeNumberField("loot_quantity", mLootQuantity);
            generator.writeNumberField("reward_quantity", mRewardQuantity);
            generator.writeNumberField("loot_id", mLootId);
            generator.writeStringField("reward_type", mRewardType);
            // writeBooleanField takes a primitive, so a null mDidOpen is written as a JSON null.
            if (mDidOpen == null) {
                generator.writeNullField("did_open");
            } else {
                generator.writeBooleanField("did_open", mDidOpen);
            }
            generator.writeNumberField("reward_id", mRewardId);

            generator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String mLootType;
    public int mLootQuantity;
    public int mRewardQuantity;
    public int mLootId;
    public String mRewardType;
    /**
     * Boxed so it can hold null, which addToJsonGenerator reproduces as a JSON null instead of
     * unboxing it.
     */
    public Boolean mDidOpen;
    public int mRewardId;
}
