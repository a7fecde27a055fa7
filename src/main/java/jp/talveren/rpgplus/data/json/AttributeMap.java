/*
 * Reads one fight step's attribute object into public fields, one JSON key per field, named the
 * same in snake case. The no-arg constructor leaves every field at its Java default for callers
 * that fill it by hand.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The attributes of one fight step: the unit, its side and stats, and for a skill the step it comes
 * from.
 */
public class AttributeMap implements Serializable {

    private static final long serialVersionUID = 364930935949908382L;

    public int mPlayerItemId;
    public boolean mIsAttacker;
    public int mAttack;
    public int mDefense;
    public int mBcSourceId;
    public int mBcTargetId;
    public boolean mIsUnitSkill;
    /**
     * BattleComponent.isPreCast reads this flag, and it also requires the component to be a unit
     * skill.
     */
    public boolean mIsPreCast;
    public boolean mIsAlliance;
    public boolean mIsLegion;

    public AttributeMap() {
    }

    /**
     * Every key is looked up on its own, so the order of keys in the JSON does not matter.
     */
    public AttributeMap(JsonNode json) {
        mPlayerItemId = JsonMarshallingUtil.getInt("player_item_id", json);
        mIsAttacker = JsonMarshallingUtil.getBoolean("is_attacker", json);
        mAttack = JsonMarshallingUtil.getInt("attack", json);
        mDefense = JsonMarshallingUtil.getInt("defense", json);
        mBcSourceId = JsonMarshallingUtil.getInt("bc_source_id", json);
        mBcTargetId = JsonMarshallingUtil.getInt("bc_target_id", json);
        mIsUnitSkill = JsonMarshallingUtil.getBoolean("is_unit_skill", json);
        mIsPreCast = JsonMarshallingUtil.getBoolean("is_pre_cast", json);
        mIsAlliance = JsonMarshallingUtil.getBoolean("is_alliance", json);
        mIsLegion = JsonMarshallingUtil.getBoolean("is_legion", json);
    }
}
