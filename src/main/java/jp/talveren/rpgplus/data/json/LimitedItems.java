/*
 * Reads a limited-time offer: a list of item ids and the date until which it is available.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Items sold for a limited time, and until when.
 */
public class LimitedItems implements Serializable {

    private static final long serialVersionUID = 113592157381564132L;

    public ArrayList<Integer> mItems;
    public Date mTimeAvailable;

    public LimitedItems(JsonNode json) {
        // Missing or null items leave mItems null. Each element is read with asInt, so a
        // non-numeric element becomes 0 instead of failing.
        if (json.hasNonNull("items")) {
            mItems = new ArrayList<Integer>();
            for (JsonNode value : json.get("items")) {
                mItems.add(value.asInt());
            }
        }
        mTimeAvailable = JsonMarshallingUtil.getDate("time_available", json);
    }
}
