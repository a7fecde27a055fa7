/*
 * Holds one boss battle record as public fields and converts it to and from JSON. The JsonNode
 * constructor copies each snake_case key into its field through JsonMarshallingUtil.
 * addToJsonGenerator writes the same seventeen keys back as one flat object, so a record read from
 * JSON is written out under identical names. Nothing is nested or validated, and no state is
 * shared. The no-argument constructor leaves every field at its Java default for callers to fill
 * in.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class EpicBoss implements CommandData {

    private static final long serialVersionUID = -2157148498880561415L;
    public String mBattleBackground;
    public String mHintText;
    public int mId;
    public int mSoftAttackCost;
    public int mBossLevel;
    public int mLootGroupId;
    public int mHardAttackCost;
    public int mMinPlayerHealth;
    public int mBossMaxHealth;
    /**
     * The only long field: it is read with getLong and written with the long overload, so values
     * beyond the int range keep their value through a read and write.
     */
    public long mBattleStartTime;
    /**
     * Kept as text, unlike the numeric start time; this class never parses it or compares it with
     * mBattleStartTime.
     */
    public String mBattleEndDate;
    public String mBioText;
    public String mBossOutfit;
    public int mBossCurrentHealth;
    public int mRefillCost;
    public String mBossName;
    public String mCacheKey;

    /**
     * Leaves strings null and numbers zero; addToJsonGenerator can still run on such an object and
     * writes those defaults, with null strings becoming JSON null.
     */
    public EpicBoss() {

    }

    /**
     * Reads each field by key from one object node; the lookups are independent, so a renamed key
     * must be changed here and in addToJsonGenerator together.
     */
    public EpicBoss(JsonNode json) {
        mBattleBackground = JsonMarshallingUtil.getString("battle_background", json);
        mHintText = JsonMarshallingUtil.getString("hint_text", json);
        mId = JsonMarshallingUtil.getInt("id", json);
        mSoftAttackCost = JsonMarshallingUtil.getInt("soft_attack_cost", json);
        mBossLevel = JsonMarshallingUtil.getInt("boss_level", json);
        mLootGroupId = JsonMarshallingUtil.getInt("loot_group_id", json);
        mHardAttackCost = JsonMarshallingUtil.getInt("hard_attack_cost", json);
        mMinPlayerHealth = JsonMarshallingUtil.getInt("min_player_health", json);
        mBossMaxHealth = JsonMarshallingUtil.getInt("boss_max_health", json);
        mBattleStartTime = JsonMarshallingUtil.getLong("battle_start_time", json);
        mBattleEndDate = JsonMarshallingUtil.getString("battle_end_date", json);
        mBioText = JsonMarshallingUtil.getString("bio_text", json);
        mBossOutfit = JsonMarshallingUtil.getString("boss_outfit", json);
        mBossCurrentHealth = JsonMarshallingUtil.getInt("boss_current_health", json);
        mRefillCost = JsonMarshallingUtil.getInt("refill_cost", json);
        mBossName = JsonMarshallingUtil.getString("boss_name", json);
        mCacheKey = JsonMarshallingUtil.getString("cache_key", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {

            try {
                // Writes a complete object, so the caller must have the generator where a value is
                // allowed, such as after a field name or inside an array.
                jg.writeStartObject();
                jg.writeStringField("battle_background", mBattleBackground);
                jg.writeStringField("hint_text", mHintText);
                jg.writeNumberField("id", mId);
                jg.writeNumberField("soft_attack_cost", mSoftAttackCost);
                jg.writeNumberField("boss_level", mBossLevel);
                jg.writeNumberField("loot_group_id", mLootGroupId);
                jg.writeNumberField("hard_attack_cost", mHardAttackCost);
                jg.writeNumberField("min_player_health", mMinPlayerHealth);
                jg.writeNumberField("boss_max_health", mBossMaxHealth);
                jg.writeNumberField("battle_start_time", mBattleStartTime);
                jg.writeStringField("battle_end_date", mBattleEndDate);
                jg.writeStringField("bio_text", mBioText);
                jg.writeStringField("boss_outfit", mBossOutfit);
                jg.writeNumberField("boss_current_health", mBossCurrentHealth);
                jg.writeNumberField("refill_cost", mRefillCost);
                jg.writeStringField("boss_name", mBossName);
                jg.writeStringField("cache_key", mCacheKey);
                jg.writeEndObject();
            }
            catch (JsonGenerationException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
}
