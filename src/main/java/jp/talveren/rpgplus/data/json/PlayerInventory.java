/*
 * Reads one inventory stack from JSON and writes it back with the same four keys in the same
 * order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One inventory stack: a type (item, mystery_group, building, prop or consumable), the row it names
 * and how many the player holds.
 */
public class PlayerInventory implements CommandData {

    private static final long serialVersionUID = 1045477467690670112L;

    public int mUniqueId;
    /**
     * mType and mTypeId together pick the row, so the same mTypeId means different things under
     * different types. The type is kept as a string and never checked against the listed types.
     */
    public String mType;
    public int mTypeId;
    public int mQuantity;

    public PlayerInventory() {
    }

    public PlayerInventory(JsonNode json) {
        // A null node leaves every field at its default, as the no-argument constructor does.
        if (json == null) {
            return;
        }
        mUniqueId = JsonMarshallingUtil.getInt("unique_id", json);
        mType = JsonMarshallingUtil.getString("type", json);
        mTypeId = JsonMarshallingUtil.getInt("type_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("unique_id", mUniqueId);
            // A null type is written as JSON null.
            jg.writeStringField("type", mType);
            jg.writeNumberField("type_id", mTypeId);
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
