/*
 * Carries one loot entry of an opened crate, read from JSON and written back with the same three
 * keys: loot_type, loot_id and quantity. The fields are public, so a caller can change them
 * between reading and writing.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One loot of an opened crate.
 */
public class CrateLoot implements CommandData {

    private static final long serialVersionUID = 669575563014313790L;

    public String mLootType;
    public int mLootId;
    public int mQuantity;

    public CrateLoot(JsonNode json) {
        mLootType = JsonMarshallingUtil.getString("loot_type", json);
        mLootId = JsonMarshallingUtil.getInt("loot_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("loot_type", mLootType);
            jg.writeNumberField("loot_id", mLootId);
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
