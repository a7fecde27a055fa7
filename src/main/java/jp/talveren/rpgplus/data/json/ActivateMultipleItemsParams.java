/*
 * Builds the request body for activating several inventory stacks at once: one object holding an
 * array of the stacks' unique ids, in list order. The list is kept by reference, so changes made
 * to it before writing show up in the output.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;

/**
 * Parameters of items.items/activate_multiple: the inventory stacks units are taken from.
 */
public class ActivateMultipleItemsParams implements CommandData {

    private static final long serialVersionUID = 1L;

    private final List<PlayerInventory> mPlayerInventories;

    public ActivateMultipleItemsParams(List<PlayerInventory> playerInventories) {
        mPlayerInventories = playerInventories;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        try {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeArrayFieldStart("player_inventory_ids");
            // An empty list gives an empty array rather than dropping the key. A null list or a
            // null element throws, since only generator exceptions are caught.
            for (PlayerInventory playerInventory : mPlayerInventories) {
                jsonGenerator.writeNumber(playerInventory.mUniqueId);
            }
            jsonGenerator.writeEndArray();
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
