/*
 * Reads the soft-currency cost and the time in minutes of one home map expansion from a server
 * JSON node. The data is read-only: nothing here writes it back or checks the values.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The price and time of one home map expansion.
 */
public class ExpansionRequirement implements Serializable {

    private static final long serialVersionUID = 201794570047842430L;

    public int mSoftCurrencyCost;
    public int mMinutesToComplete;

    public ExpansionRequirement(JsonNode json) {
        mSoftCurrencyCost = JsonMarshallingUtil.getInt("soft_currency_cost", json);
        mMinutesToComplete = JsonMarshallingUtil.getInt("minutes_to_complete", json);
    }
}
