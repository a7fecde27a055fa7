/*
 * Holds one loot entry. It can be built empty for the client to fill, or from a JSON object.
 * addToJsonGenerator writes the same four keys the JSON constructor reads, and JobResult writes
 * each of its rewards through it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One loot dropped by a job, sent back with the job result.
 */
public class LootReward implements CommandData {

    private static final long serialVersionUID = 819380362244696562L;

    public String mLootType;
    public int mLootId;
    public int mLootObjectId;
    public int mQuantity;

    /**
     * Leaves every field at its default, a null loot type and zero ids and quantity, for callers
     * that set them by hand before writing.
     */
    public LootReward() {
    }

    /**
     * Reads the same four keys that addToJsonGenerator writes, so a reward read from an answer can
     * be written back unchanged.
     */
    public LootReward(JsonNode json) {
        mLootType = JsonMarshallingUtil.getString("loot_type", json);
        mLootId = JsonMarshallingUtil.getInt("loot_id", json);
        mLootObjectId = JsonMarshallingUtil.getInt("loot_object_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("loot_type", mLootType);
            jg.writeNumberField("loot_id", mLootId);
            jg.writeNumberField("loot_object_id", mLootObjectId);
            jg.writeNumberField("quantity", mQuantity);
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
