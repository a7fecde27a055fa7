/*
 * Pairs an item id with a quantity and moves it both ways. An instance is either read from a node
 * or built empty and filled, then written as one object.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * An item used up in PvP, and how many.
 */
public class PvpItem implements CommandData {

    private static final long serialVersionUID = 219722488459466835L;

    public int mItemId;
    public int mQuantity;

    public PvpItem() {
    }

    public PvpItem(JsonNode json) {
        mItemId = JsonMarshallingUtil.getInt("item_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            // Item 5 used twice writes {"item_id":5,"quantity":2}. A fresh empty instance writes 0
            // for both.
            jg.writeStartObject();
            jg.writeNumberField("item_id", mItemId);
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
