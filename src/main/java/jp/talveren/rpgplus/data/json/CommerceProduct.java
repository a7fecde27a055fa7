/*
 * Holds one real-money store product read from a server JSON node: its ids, store labels and
 * display order, three amounts and whether it is in the store. The constructor reads every field
 * from its own key through JsonMarshallingUtil. Nothing here writes it back, so data only moves
 * from server to client.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A product that can be bought with real money: what it gives and how it shows in the store.
 */
public class CommerceProduct implements Serializable {

    private static final long serialVersionUID = 259875655579100786L;

    public int mId;
    public String mName;
    public String mDisplayName;
    public int mDisplayOrder;
    public String mType;
    public String mProductId;
    public int mCalculatedAmount;
    public int mBaseAmount;
    public int mActualAmount;
    public boolean mInStore;
    /**
     * The prices key is kept as one string and is not split here into amounts or currencies.
     */
    public String mPrices;

    public CommerceProduct(JsonNode json) {
        mId = JsonMarshallingUtil.getInt("id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mDisplayName = JsonMarshallingUtil.getString("display_name", json);
        mDisplayOrder = JsonMarshallingUtil.getInt("display_order", json);
        mType = JsonMarshallingUtil.getString("type", json);
        mProductId = JsonMarshallingUtil.getString("product_id", json);
        mCalculatedAmount = JsonMarshallingUtil.getInt("calculated_amount", json);
        mBaseAmount = JsonMarshallingUtil.getInt("base_amount", json);
        mActualAmount = JsonMarshallingUtil.getInt("actual_amount", json);
        mInStore = JsonMarshallingUtil.getBoolean("in_store", json);
        mPrices = JsonMarshallingUtil.getString("prices", json);
    }
}
