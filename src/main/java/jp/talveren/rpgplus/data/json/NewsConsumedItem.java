package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * An item used up in a fight that a news entry tells of.
 */
public class NewsConsumedItem implements CommandData {

    private static final long serialVersionUID = 1089515069113435592L;

    public int mItemId;
    public int mQuantity;

    public NewsConsumedItem(JsonNode json) {
        mItemId = JsonMarshallingUtil.getInt("item_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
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
