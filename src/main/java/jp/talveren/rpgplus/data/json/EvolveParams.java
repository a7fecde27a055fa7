/*
 * Builds the request body for an evolve or breeding command from two player items and an evolve
 * id. It only writes JSON and has no constructor that reads it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

public class EvolveParams implements CommandData {

    private static final long serialVersionUID = -6830871906316814195L;
    private final PlayerItem mBaseItem;
    private final PlayerItem mSelectedItem;
    private final int mBreedingId;
    private final int mBreedingQuantity;
    private final int mHatchKitLevel;
    private final int mRequestId;

    /**
     * Quantity and hatch kit level are fixed at 1 and the request id at 0, so only the id and the
     * two items vary between calls.
     */
    public EvolveParams(PlayerItem baseItem, PlayerItem selectedItem, int evolveId) {
        mBaseItem = baseItem;
        mSelectedItem = selectedItem;
        mBreedingId = evolveId;
        mBreedingQuantity = 1;
        mHatchKitLevel = 1;
        mRequestId = 0;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {

            jg.writeStartObject();
            jg.writeNumberField("breeding_id", mBreedingId);
            jg.writeNumberField("breeding_quantity", mBreedingQuantity);
            jg.writeNumberField("hatch_kit_level", mHatchKitLevel);
            jg.writeNumberField("request_id", mRequestId);

            jg.writeFieldName("player_item_ids");
            // Both items are needed for the array: with ids 12 and 34 the output is
            // "player_item_ids":[12,34]. If either item is missing, null is written instead of a
            // one-element list.
            if (mBaseItem != null && mSelectedItem != null) {
                jg.writeStartArray();
                jg.writeNumber(mBaseItem.mId);
                jg.writeNumber(mSelectedItem.mId);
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
