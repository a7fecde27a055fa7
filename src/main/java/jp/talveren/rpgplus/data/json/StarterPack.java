/*
 * Decodes one starter-pack offer from JSON: display name, commerce product ids and type, start and
 * end dates, a duration in hours and a reward list. Each element of the "rewards" array becomes
 * one StarterPackReward, in array order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The starter pack offered at start-up, sold through a commerce product.
 */
public class StarterPack implements Serializable {

    private static final long serialVersionUID = 304226036646177920L;

    public String mDisplayName;
    public int mCommerceProductId;
    public int mOldPriceCommerceId;
    public String mCommerceProductType;
    /**
     * Start, end and mDurationHours are read separately; the constructor neither derives one from
     * the others nor checks that they agree.
     */
    public Date mStartDate;
    public int mDurationHours;
    public Date mEndDate;
    public ArrayList<StarterPackReward> mRewards;

    public StarterPack(JsonNode json) {
        mDisplayName = JsonMarshallingUtil.getString("display_name", json);
        mCommerceProductId = JsonMarshallingUtil.getInt("commerce_product_id", json);
        mOldPriceCommerceId = JsonMarshallingUtil.getInt("old_price_commerce_id", json);
        mCommerceProductType = JsonMarshallingUtil.getString("commerce_product_type", json);
        mStartDate = JsonMarshallingUtil.getDate("start_date", json);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", json);
        mEndDate = JsonMarshallingUtil.getDate("end_date", json);
        // Always allocated, so mRewards is never null after construction; with no "rewards" key,
        // or a null value there, iteration yields nothing and the list stays empty.
        mRewards = new ArrayList<StarterPackReward>();
        if (json.has("rewards")) {
            for (JsonNode value : json.get("rewards")) {
                mRewards.add(new StarterPackReward(value));
            }
        }
    }
}
