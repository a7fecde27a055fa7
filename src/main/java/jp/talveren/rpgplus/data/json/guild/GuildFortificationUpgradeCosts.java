/*
 * Decodes one resource cost of a fortification upgrade. It holds the level it applies to, a
 * resource type string, a resource id and an amount. A level that needs several resources appears
 * as several of these rows.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One resource an upgrade to a fortification level costs.
 */
public class GuildFortificationUpgradeCosts implements Serializable {

    private static final long serialVersionUID = 636518161454568766L;

    public int mLevel;
    public String mResourceType;
    public int mResourceId;
    public int mResourceAmount;

    public GuildFortificationUpgradeCosts(JsonNode json) {
        mLevel = JsonMarshallingUtil.getInt("level", json);
        mResourceType = JsonMarshallingUtil.getString("resource_type", json);
        mResourceId = JsonMarshallingUtil.getInt("resource_id", json);
        mResourceAmount = JsonMarshallingUtil.getInt("resource_amount", json);
    }
}
