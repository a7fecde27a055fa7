/*
 * Holds the player record read from a server JSON object and writes it back with the same keys in
 * the same order. A record that goes through the constructor and then addToJsonGenerator therefore
 * keeps every field it knows. Most values are read through the JsonMarshallingUtil getters, and
 * the nested skill_points_spent object is copied into a map by hand. last_game_load_time is the
 * one timestamp parsed into a Date, while the energy and stamina times stay as the raw strings
 * received.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player record: level, stats, currencies, energy and stamina, and the counters that the
 * player hash covers. It is sent back to the server with every call request.
 */
public class Player implements CommandData {

    private static final long serialVersionUID = 447785031963248048L;

    /**
     * Identifier kept as a string and written back unchanged.
     */
    public String mId;
    public String mUsername;
    public int mLevel;
    public int mExperience;
    public int mAttack;
    public int mDefense;
    public int mMaxEnergy;
    public int mMaxStamina;
    /**
     * Stored and written back as received; nothing in this class works out a current energy from
     * it or from the time string.
     */
    public int mLastUpdateEnergyValue;
    /**
     * Kept as text and never parsed, so the server's string goes back unchanged.
     */
    public String mLastUpdateEnergyTime;
    /**
     * Like the energy pair, the stamina value and its time are only stored and returned.
     */
    public int mLastUpdateStaminaValue;
    public String mLastUpdateStaminaTime;
    public int mSoftCurrency;
    public int mFightCurrency;
    public int mHardCurrency;
    public int mHardCurrencySpent;
    public int mProtectedSoftCurrency;
    public int mBankLevel;
    public int mSkillPoints;
    /**
     * Null when the key was missing or JSON null; otherwise it has one entry per field of that
     * object.
     */
    public Map<String, Integer> mSkillPointsSpent;
    public boolean mIsMainTutorialComplete;
    public boolean mIsBanned;
    public boolean mIsTestAccount;
    public int mClanSize;
    public int mPaidClanSize;
    /**
     * The only timestamp held as a Date. It is formatted again on write, so the text sent is what
     * formatDate produces, not the string that was received.
     */
    public Date mLastGameLoadTime;
    public int mServerSequenceNum;
    public int mCharacterClassId;
    public String mImageBaseCacheKey;
    public String mOutfitBaseCacheKey;
    public int mPlayerAvatarId;
    public String mInviteCode;
    public String mInviteVipTime;
    public int mAvailableVipInvites;
    public int mNumReferrals;
    /**
     * An int, not a boolean; it is read and written as a number.
     */
    public int mIsSpender;
    public String mAbTest;
    public int mStatEnemiesKilled;
    public int mStatFightsWon;
    public int mStatFightsLost;
    public int mStatStreaksCompleted;

    /**
     * Leaves every field at its Java default, so a bare Player writes zeros, false and JSON nulls.
     */
    public Player() {
    }

    public Player(JsonNode json) {
        // A null node yields the same all-default record as the no-argument constructor instead of
        // throwing.
        if (json == null) {
            return;
        }
        mId = JsonMarshallingUtil.getString("id", json);
        mUsername = JsonMarshallingUtil.getString("username", json);
        mLevel = JsonMarshallingUtil.getInt("level", json);
        mExperience = JsonMarshallingUtil.getInt("experience", json);
        mAttack = JsonMarshallingUtil.getInt("attack", json);
        mDefense = JsonMarshallingUtil.getInt("defense", json);
        mMaxEnergy = JsonMarshallingUtil.getInt("max_energy", json);
        mMaxStamina = JsonMarshallingUtil.getInt("max_stamina", json);
        mLastUpdateEnergyValue = JsonMarshallingUtil.getInt("last_update_energy_value", json);
        mLastUpdateEnergyTime = JsonMarshallingUtil.getString("last_update_energy_time", json);
        mLastUpdateStaminaValue = JsonMarshallingUtil.getInt("last_update_stamina_value", json);
        mLastUpdateStaminaTime = JsonMarshallingUtil.getString("last_update_stamina_time", json);
        mSoftCurrency = JsonMarshallingUtil.getInt("soft_currency", json);
        mFightCurrency = JsonMarshallingUtil.getInt("fight_currency", json);
        mHardCurrency = JsonMarshallingUtil.getInt("hard_currency", json);
        mHardCurrencySpent = JsonMarshallingUtil.getInt("hard_currency_spent", json);
        mProtectedSoftCurrency = JsonMarshallingUtil.getInt("protected_soft_currency", json);
        mBankLevel = JsonMarshallingUtil.getInt("bank_level", json);
        mSkillPoints = JsonMarshallingUtil.getInt("skill_points", json);
        // Read by hand because the getters return single values; hasNonNull skips both an absent
        // key and an explicit null.
        if (json.hasNonNull("skill_points_spent")) {
            mSkillPointsSpent = new HashMap<String, Integer>();
            Iterator<Map.Entry<String, JsonNode>> fields = json.get("skill_points_spent").fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                // asInt turns a non-numeric value into 0, so {"attack":"x","defense":2} gives a
                // map of attack→0 and defense→2.
                mSkillPointsSpent.put(field.getKey(), field.getValue().asInt());
            }
        }
        mIsMainTutorialComplete = JsonMarshallingUtil.getBoolean("is_main_tutorial_complete", json);
        mIsBanned = JsonMarshallingUtil.getBoolean("is_banned", json);
        mIsTestAccount = JsonMarshallingUtil.getBoolean("is_test_account", json);
        mClanSize = JsonMarshallingUtil.getInt("clan_size", json);
        mPaidClanSize = JsonMarshallingUtil.getInt("paid_clan_size", json);
        mLastGameLoadTime = JsonMarshallingUtil.getDate("last_game_load_time", json);
        mServerSequenceNum = JsonMarshallingUtil.getInt("server_sequence_num", json);
        mCharacterClassId = JsonMarshallingUtil.getInt("character_class_id", json);
        mImageBaseCacheKey = JsonMarshallingUtil.getString("image_base_cache_key", json);
        mOutfitBaseCacheKey = JsonMarshallingUtil.getString("outfit_base_cache_key", json);
        mPlayerAvatarId = JsonMarshallingUtil.getInt("player_avatar_id", json);
        mInviteCode = JsonMarshallingUtil.getString("invite_code", json);
        mInviteVipTime = JsonMarshallingUtil.getString("invite_vip_time", json);
        mAvailableVipInvites = JsonMarshallingUtil.getInt("available_vip_invites", json);
        mNumReferrals = JsonMarshallingUtil.getInt("num_referrals", json);
        mIsSpender = JsonMarshallingUtil.getInt("is_spender", json);
        mAbTest = JsonMarshallingUtil.getString("ab_test", json);
        mStatEnemiesKilled = JsonMarshallingUtil.getInt("stat_enemies_killed", json);
        mStatFightsWon = JsonMarshallingUtil.getInt("stat_fights_won", json);
        mStatFightsLost = JsonMarshallingUtil.getInt("stat_fights_lost", json);
        mStatStreaksCompleted = JsonMarshallingUtil.getInt("stat_streaks_completed", json);
    }

    /**
     * Writes the keys in the same order the constructor reads them. A new field must be added in
     * both places, or it is lost on the way back.
     */
    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            // writeStringField writes JSON null for a null string, so an unset id goes out as
            // "id":null.
            jg.writeStringField("id", mId);
            jg.writeStringField("username", mUsername);
            jg.writeNumberField("level", mLevel);
            jg.writeNumberField("experience", mExperience);
            jg.writeNumberField("attack", mAttack);
            jg.writeNumberField("defense", mDefense);
            jg.writeNumberField("max_energy", mMaxEnergy);
            jg.writeNumberField("max_stamina", mMaxStamina);
            jg.writeNumberField("last_update_energy_value", mLastUpdateEnergyValue);
            jg.writeStringField("last_update_energy_time", mLastUpdateEnergyTime);
            jg.writeNumberField("last_update_stamina_value", mLastUpdateStaminaValue);
            jg.writeStringField("last_update_stamina_time", mLastUpdateStaminaTime);
            jg.writeNumberField("soft_currency", mSoftCurrency);
            jg.writeNumberField("fight_currency", mFightCurrency);
            jg.writeNumberField("hard_currency", mHardCurrency);
            jg.writeNumberField("hard_currency_spent", mHardCurrencySpent);
            jg.writeNumberField("protected_soft_currency", mProtectedSoftCurrency);
            jg.writeNumberField("bank_level", mBankLevel);
            jg.writeNumberField("skill_points", mSkillPoints);
            // The name is written first, and each branch below supplies exactly one value for it:
            // an object or null.
            jg.writeFieldName("skill_points_spent");
            if (mSkillPointsSpent != null) {
                jg.writeStartObject();
                for (Map.Entry<String, Integer> entry : mSkillPointsSpent.entrySet()) {
                    jg.writeFieldName(String.valueOf(entry.getKey()));
                    // Each entry goes out as a plain number, so the map from the example above is
                    // written as {"attack":0,"defense":2}.
                    jg.writeNumber(entry.getValue());
                }
                jg.writeEndObject();
            }
            else {
                jg.writeNull();
            }
            jg.writeBooleanField("is_main_tutorial_complete", mIsMainTutorialComplete);
            jg.writeBooleanField("is_banned", mIsBanned);
            jg.writeBooleanField("is_test_account", mIsTestAccount);
            jg.writeNumberField("clan_size", mClanSize);
            jg.writeNumberField("paid_clan_size", mPaidClanSize);
            // A null date goes out as JSON null. Otherwise RPGPlusApplication.time() formats it,
            // and the value survives a round trip only if getDate parses what formatDate writes.
            jg.writeStringField("last_game_load_time", mLastGameLoadTime == null ? null : RPGPlusApplication.time().formatDate(mLastGameLoadTime));
            jg.writeNumberField("server_sequence_num", mServerSequenceNum);
            jg.writeNumberField("character_class_id", mCharacterClassId);
            jg.writeStringField("image_base_cache_key", mImageBaseCacheKey);
            jg.writeStringField("outfit_base_cache_key", mOutfitBaseCacheKey);
            jg.writeNumberField("player_avatar_id", mPlayerAvatarId);
            jg.writeStringField("invite_code", mInviteCode);
            jg.writeStringField("invite_vip_time", mInviteVipTime);
            jg.writeNumberField("available_vip_invites", mAvailableVipInvites);
            jg.writeNumberField("num_referrals", mNumReferrals);
            // Written as a number to match how the constructor reads it.
            jg.writeNumberField("is_spender", mIsSpender);
            jg.writeStringField("ab_test", mAbTest);
            jg.writeNumberField("stat_enemies_killed", mStatEnemiesKilled);
            jg.writeNumberField("stat_fights_won", mStatFightsWon);
            jg.writeNumberField("stat_fights_lost", mStatFightsLost);
            jg.writeNumberField("stat_streaks_completed", mStatStreaksCompleted);
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            // Errors are printed and not rethrown, so the caller is left with whatever part of the
            // object was already written.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
