/*
 * Decodes one reward entry into a type string, an int id and a quantity, each read by key with no
 * checks on range or consistency.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One reward of a starter pack: a type, the row it names and a quantity.
 */
public class StarterPackReward implements Serializable {

    private static final long serialVersionUID = 721209893331053783L;

    public String mType;
    public int mTypeId;
    public int mQuantity;

    public StarterPackReward(JsonNode json) {
        mType = JsonMarshallingUtil.getString("type", json);
        mTypeId = JsonMarshallingUtil.getInt("type_id", json);
        mQuantity = JsonMarshallingUtil.getInt("quantity", json);
    }
}
