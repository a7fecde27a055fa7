/*
 * Copies one resource entry out of a JSON node: its type as a string, and its numeric id and
 * amount, each read by key through JsonMarshallingUtil. The class is Serializable, and its fields
 * stay public and mutable after construction.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * How much of one resource (soft currency or an item) the guild or player holds.
 */
public class GuildResources implements Serializable {

    private static final long serialVersionUID = 317490979397378034L;

    public String mResourceType;
    public int mResourceId;
    public int mResourceAmount;

    public GuildResources(JsonNode json) {
        mResourceType = JsonMarshallingUtil.getString("resource_type", json);
        mResourceId = JsonMarshallingUtil.getInt("resource_id", json);
        mResourceAmount = JsonMarshallingUtil.getInt("resource_amount", json);
    }
}
