/*
 * Decodes one bonus item held by the guild into an item id and a quantity, both read as ints by
 * key.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * How many of one bonus item the guild holds.
 */
public class GuildInventory implements Serializable {

    private static final long serialVersionUID = 269908508086302046L;

    public int mItemId;
    public int mQuantity;

    public GuildInventory(JsonNode json) {
        mItemId = JsonMarshallingUtil.getInt("item_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }
}
