/*
 * Builds the request body that sets which of the player's items form a selected group. Callers
 * fill mItemGroupId and mPlayerItemIds, then addToJsonGenerator writes both as one JSON object.
 * There is no JsonNode constructor, so this class is only ever written, never read.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.CommandData;

/**
 * Parameters of items.items/set_selected_items: the group and the units in it.
 */
public class PlayerItemParams implements CommandData {

    private static final long serialVersionUID = 1032998027331409790L;

    public int mItemGroupId;
    /**
     * Null is written as JSON null and an empty list as [], so the two stay distinct when sent.
     * Elements must be non-null, because each one is unboxed to int when written.
     */
    public ArrayList<Integer> mPlayerItemIds;

    public PlayerItemParams() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            // For group 3 with ids [10, 11], this writes
            // {"item_group_id":3,"player_item_ids":[10,11]}.
            jg.writeStartObject();
            jg.writeNumberField("item_group_id", mItemGroupId);
            jg.writeFieldName("player_item_ids");
            if (mPlayerItemIds != null) {
                jg.writeStartArray();
                for (Integer value : mPlayerItemIds) {
                    jg.writeNumber(value);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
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
