/*
 * Holds game-wide settings decoded from one JSON object, with one public field per snake_case key.
 * The JsonNode constructor fills every field through JsonMarshallingUtil, reading ints, floats and
 * strings by key. The no-argument constructor leaves everything at Java defaults. Nothing checks
 * ranges or ties fields to each other, so each value reaches callers exactly as decoded.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Game-wide settings the server sends at start-up as one JSON text.
 */
public class SharedGameProperties implements Serializable {

    /**
     * Keeps Java serialization matching across builds; a mismatch makes stored instances of this
     * class unreadable.
     */
    private static final long serialVersionUID = 995072297714263065L;

    /**
     * The regeneration settings are kept as the raw ints received; no unit conversion or minimum
     * is applied, so a 0 reaches callers unchanged.
     */
    public int mEnergyRegenerationTimeSecs;
    public int mEnergyRegenerationAmount;
    public int mStaminaRegenerationTimeSecs;
    public int mStaminaRegenerationAmount;
    /**
     * These two are the only float settings; every other number here is an int.
     */
    public float mBuildingConstructionHardCurrencyCostPerHour;
    public float mBuildingUpgradeHardCurrencyCostPerHour;
    /**
     * The offset settings stay as raw strings and are not parsed in this class.
     */
    public String mConstructingOffsets;
    public String mDestroyedOffsets;
    public String mWaterConstructingOffsets;
    public int mEnhancementBaseItemCostCoefficient;
    public int mEnhancementMaterialItemCostCoefficient;
    public String mGuildConscriptHelpText;
    /**
     * Stored as an int rather than a boolean, so callers compare it with a number.
     */
    public int mGuildConscriptionEnable;
    public String mGuildDialogHelpText;
    public String mGuildMemberTypeMember;
    public String mHelpUrl;
    public int mMaxAreaMasteryLevel;
    public int mMaxEnhancementItems;
    public int mPlayerSkillPointMinLevel;
    public int mServerSyncTimeSeconds;
    public int mStoreBuildingLookahead;
    public int mUserSaleDiscount;

    /**
     * Until assigned, every int is 0, every float is 0.0f and every string is null.
     */
    public SharedGameProperties() {
    }

    /**
     * Each field is assigned on its own from the same node, so the order of these reads carries no
     * meaning.
     */
    public SharedGameProperties(JsonNode json) {
        mEnergyRegenerationTimeSecs = JsonMarshallingUtil.getInt("energy_regeneration_time_secs", json);
        mEnergyRegenerationAmount = JsonMarshallingUtil.getInt("energy_regeneration_amount", json);
        mStaminaRegenerationTimeSecs = JsonMarshallingUtil.getInt("stamina_regeneration_time_secs", json);
        mStaminaRegenerationAmount = JsonMarshallingUtil.getInt("stamina_regeneration_amount", json);
        mBuildingConstructionHardCurrencyCostPerHour = JsonMarshallingUtil.getFloat("building_construction_hard_currency_cost_per_hour", json);
        mBuildingUpgradeHardCurrencyCostPerHour = JsonMarshallingUtil.getFloat("building_upgrade_hard_currency_cost_per_hour", json);
        mConstructingOffsets = JsonMarshallingUtil.getString("constructing_offsets", json);
        mDestroyedOffsets = JsonMarshallingUtil.getString("destroyed_offsets", json);
        mWaterConstructingOffsets = JsonMarshallingUtil.getString("water_constructing_offsets", json);
        mEnhancementBaseItemCostCoefficient = JsonMarshallingUtil.getInt("enhancement_base_item_cost_coefficient", json);
        mEnhancementMaterialItemCostCoefficient = JsonMarshallingUtil.getInt("enhancement_material_item_cost_coefficient", json);
        mGuildConscriptHelpText = JsonMarshallingUtil.getString("guild_conscript_help_text", json);
        mGuildConscriptionEnable = JsonMarshallingUtil.getInt("guild_conscription_enable", json);
        mGuildDialogHelpText = JsonMarshallingUtil.getString("guild_dialog_help_text", json);
        mGuildMemberTypeMember = JsonMarshallingUtil.getString("guild_member_type_member", json);
        mHelpUrl = JsonMarshallingUtil.getString("help_url", json);
        mMaxAreaMasteryLevel = JsonMarshallingUtil.getInt("max_area_mastery_level", json);
        mMaxEnhancementItems = JsonMarshallingUtil.getInt("max_enhancement_items", json);
        mPlayerSkillPointMinLevel = JsonMarshallingUtil.getInt("player_skill_point_min_level", json);
        mServerSyncTimeSeconds = JsonMarshallingUtil.getInt("server_sync_time_seconds", json);
        mStoreBuildingLookahead = JsonMarshallingUtil.getInt("store_building_lookahead", json);
        mUserSaleDiscount = JsonMarshallingUtil.getInt("user_sale_discount", json);
    }
}
