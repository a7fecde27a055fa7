/*
 * Reads one PvP fight step from JSON and answers type questions about it by comparing the type
 * string. The attribute map is optional and stays null when it is absent or JSON null, so every
 * check that uses it must test for null first, as isPreCast does.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One step of a PvP fight: an item (unit) or a unit skill, with its attributes.
 */
public class BattleComponent implements Serializable {

    private static final long serialVersionUID = 790553203889973995L;

    public int mBcId;
    public String mType;
    public int mTypeId;
    public String mDisplayName;
    public int mDisplayOrder;
    public AttributeMap mAttributeMap;

    public BattleComponent() {
    }

    public BattleComponent(JsonNode json) {
        mBcId = JsonMarshallingUtil.getInt("bc_id", json);
        mType = JsonMarshallingUtil.getString("type", json);
        mTypeId = JsonMarshallingUtil.getInt("type_id", json);
        mDisplayName = JsonMarshallingUtil.getString("display_name", json);
        mDisplayOrder = JsonMarshallingUtil.getInt("display_order", json);
        if (json.hasNonNull("attribute_map")) {
            mAttributeMap = new AttributeMap(json.get("attribute_map"));
        }
    }

    /**
     * Putting the literal first keeps this false, not throwing, when mType is null.
     */
    public boolean isItem() {
        return "item".equals(mType);
    }

    public boolean isUnitSkill() {
        return "unit_skill".equals(mType);
    }

    /**
     * A unit skill that acts before the fight starts.
     */
    public boolean isPreCast() {
        return isUnitSkill() && mAttributeMap != null && mAttributeMap.mIsPreCast;
    }
}
