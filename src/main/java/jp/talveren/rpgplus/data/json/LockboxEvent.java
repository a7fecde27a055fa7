/*
 * Holds the settings of a lockbox event read from a JSON object and writes them back out as JSON.
 * The JsonNode constructor pulls each keyed value through JsonMarshallingUtil into a public field,
 * and addToJsonGenerator emits the same keys in the same order from those fields, so a parsed
 * event can be re-serialized field for field. Two helper methods tie the event to player state by
 * looking up the active player's item quantities for the event's lockbox and token ids.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class LockboxEvent implements CommandData {
    private static final long serialVersionUID = -2536098151303575991L;

    /**
     * Leaves every field at its Java default: ints 0, booleans false, and the String, Date and
     * Float fields null. An instance built this way needs mStartDate and the three open chances
     * assigned before addToJsonGenerator is called, because that method dereferences or unboxes
     * them.
     */
    public LockboxEvent() {
        // Empty default constructor
    }

    /**
     * Reads one value per key from rootNode, and each key is the snake_case form of the field
     * name, so "lockbox_id" fills mLockboxId; the one exception is mExplicitType, which comes from
     * "_explicitType". The getter decides the type: getInt for ids, counts, costs and durations,
     * getString for names, info text and cache keys, getFloat for the open chances, getBoolean for
     * the per-hour flag and getDate for the start date. How absent or mistyped keys are handled is
     * left to JsonMarshallingUtil.
     */
    public LockboxEvent(JsonNode rootNode) {
        mId = JsonMarshallingUtil.getInt("id", rootNode);
        mNoviceLockpickKitSoftCurrencyCostPerLevel = JsonMarshallingUtil.getInt(
                "novice_lockpick_kit_soft_currency_cost_per_level",
                rootNode);
        mExpertLockpickKitInfo = JsonMarshallingUtil.getString("expert_lockpick_kit_info", rootNode);
        mSplashBaseCacheKey = JsonMarshallingUtil.getString("splash_base_cache_key", rootNode);
        mIsLockboxCooldownCostPerHour = JsonMarshallingUtil.getBoolean(
                "is_lockbox_cooldown_cost_per_hour", rootNode);
        mMasterLockpickKitSoftCurrencyCostPerLevel = JsonMarshallingUtil.getInt(
                "master_lockpick_kit_soft_currency_cost_per_level",
                rootNode);
        mExpertMinutesToCooldown = JsonMarshallingUtil.getInt("expert_minutes_to_cooldown", rootNode);
        mNoviceLockpickKitName = JsonMarshallingUtil.getString("novice_lockpick_kit_name", rootNode);
        mNoviceLockpickKitFightCurrencyCostPerLevel = JsonMarshallingUtil.getInt(
                "novice_lockpick_kit_fight_currency_cost_per_level",
                rootNode);
        mExpertLockpickKitName = JsonMarshallingUtil.getString("expert_lockpick_kit_name", rootNode);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", rootNode);
        mPersonBaseCacheKey = JsonMarshallingUtil.getString("person_base_cache_key", rootNode);
        mMinutesToFreeze = JsonMarshallingUtil.getInt("minutes_to_freeze", rootNode);
        mExpertLockpickKitHardCurrencyCost = JsonMarshallingUtil.getInt(
                "expert_lockpick_kit_hard_currency_cost",
                rootNode);
        mLockpickKitNamePlural = JsonMarshallingUtil.getString("lockpick_kit_name_plural", rootNode);
        mNoviceLockpickKitInfo = JsonMarshallingUtil.getString("novice_lockpick_kit_info", rootNode);
        mLockboxId = JsonMarshallingUtil.getInt("lockbox_id", rootNode);
        mWelcomeBaseCacheKey = JsonMarshallingUtil.getString("welcome_base_cache_key", rootNode);
        mUiButtonBaseCacheKey = JsonMarshallingUtil.getString("ui_button_base_cache_key", rootNode);
        mHelpBaseCacheKey = JsonMarshallingUtil.getString("help_base_cache_key", rootNode);
        mLockboxCooldownHardCurrencyCost = JsonMarshallingUtil.getInt(
                "lockbox_cooldown_hard_currency_cost",
                rootNode);
        mTokenId = JsonMarshallingUtil.getInt("token_id", rootNode);
        mMasterLockpickKitHardCurrencyCost = JsonMarshallingUtil.getInt(
                "master_lockpick_kit_hard_currency_cost",
                rootNode);
        mMasterLockpickKitInfo = JsonMarshallingUtil.getString("master_lockpick_kit_info", rootNode);
        mLockpickBaseCacheKey = JsonMarshallingUtil.getString("lockpick_base_cache_key", rootNode);
        mDescription = JsonMarshallingUtil.getString("description", rootNode);
        mMasterLockpickOpenChance = JsonMarshallingUtil.getFloat("master_lockpick_open_chance", rootNode);
        mNoviceLockpickOpenChance = JsonMarshallingUtil.getFloat("novice_lockpick_open_chance", rootNode);
        mName = JsonMarshallingUtil.getString("name", rootNode);
        mStartDate = JsonMarshallingUtil.getDate("start_date", rootNode);
        mExpertLockpickKitFightCurrencyCostPerLevel = JsonMarshallingUtil.getInt(
                "expert_lockpick_kit_fight_currency_cost_per_level",
                rootNode);
        mExpertLockpickKitSoftCurrencyCostPerLevel = JsonMarshallingUtil.getInt(
                "expert_lockpick_kit_soft_currency_cost_per_level",
                rootNode);
        // The "_explicitType" value is kept as a plain string and written back unchanged, so the
        // tag carried by the source object survives re-serialization.
        mExplicitType = JsonMarshallingUtil.getString("_explicitType", rootNode);
        mMasterLockpickKitName = JsonMarshallingUtil.getString("master_lockpick_kit_name", rootNode);
        mExpertLockpickOpenChance = JsonMarshallingUtil.getFloat("expert_lockpick_open_chance", rootNode);
        mNoviceMinutesToCooldown = JsonMarshallingUtil.getInt("novice_minutes_to_cooldown", rootNode);
        mLockpickKitName = JsonMarshallingUtil.getString("lockpick_kit_name", rootNode);
        mMasterLockpickKitFightCurrencyCostPerLevel = JsonMarshallingUtil.getInt(
                "master_lockpick_kit_fight_currency_cost_per_level",
                rootNode);
        mNoviceLockpickKitHardCurrencyCost = JsonMarshallingUtil.getInt(
                "novice_lockpick_kit_hard_currency_cost",
                rootNode);
        mMasterMinutesToCooldown = JsonMarshallingUtil.getInt("master_minutes_to_cooldown", rootNode);
    }

    /**
     * Writes the fields as one JSON object at the generator's current position; the caller owns
     * the generator, and this method neither flushes nor closes it, so any enclosing array or
     * field name must already have been written.
     */
    @Override
    public void addToJsonGenerator(JsonGenerator generator) {
        // JsonGenerationException is itself an IOException, and both catches only print the trace,
        // so on failure the method returns normally and the generator may be left holding a partly
        // written object with no closing brace.
        try {
            generator.writeStartObject();

            generator.writeNumberField("id", mId);
            generator.writeNumberField("novice_lockpick_kit_soft_currency_cost_per_level",
                    mNoviceLockpickKitSoftCurrencyCostPerLevel);
            generator.writeStringField("expert_lockpick_kit_info", mExpertLockpickKitInfo);
            generator.writeStringField("splash_base_cache_key", mSplashBaseCacheKey);
            generator.writeBooleanField("is_lockbox_cooldown_cost_per_hour", mIsLockboxCooldownCostPerHour);
            generator.writeNumberField("master_lockpick_kit_soft_currency_cost_per_level",
                    mMasterLockpickKitSoftCurrencyCostPerLevel);
            generator.writeNumberField("expert_minutes_to_cooldown", mExpertMinutesToCooldown);
            generator.writeStringField("novice_lockpick_kit_name", mNoviceLockpickKitName);
            generator.writeNumberField("novice_lockpick_kit_fight_currency_cost_per_level",
                    mNoviceLockpickKitFightCurrencyCostPerLevel);
            generator.writeStringField("expert_lockpick_kit_name", mExpertLockpickKitName);
            generator.writeNumberField("duration_hours", mDurationHours);
            generator.writeStringField("person_base_cache_key", mPersonBaseCacheKey);
            generator.writeNumberField("minutes_to_freeze", mMinutesToFreeze);
            generator.writeNumberField("expert_lockpick_kit_hard_currency_cost",
                    mExpertLockpickKitHardCurrencyCost);
            generator.writeStringField("lockpick_kit_name_plural", mLockpickKitNamePlural);
            generator.writeStringField("novice_lockpick_kit_info", mNoviceLockpickKitInfo);
            generator.writeNumberField("lockbox_id", mLockboxId);
            generator.writeStringField("welcome_base_cache_key", mWelcomeBaseCacheKey);
            generator.writeStringField("ui_button_base_cache_key", mUiButtonBaseCacheKey);
            generator.writeStringField("help_base_cache_key", mHelpBaseCacheKey);
            generator.writeNumberField("lockbox_cooldown_hard_currency_cost",
                    mLockboxCooldownHardCurrencyCost);
            generator.writeNumberField("token_id", mTokenId);
            generator.writeNumberField("master_lockpick_kit_hard_currency_cost",
                    mMasterLockpickKitHardCurrencyCost);
            generator.writeStringField("master_lockpick_kit_info", mMasterLockpickKitInfo);
            generator.writeStringField("lockpick_base_cache_key", mLockpickBaseCacheKey);
            generator.writeStringField("description", mDescription);
            // The boxed Float is unboxed here to reach the float overload of writeNumberField, so
            // each of the three open chances must be non-null when this method runs.
            generator.writeNumberField("master_lockpick_open_chance",
                    mMasterLockpickOpenChance);
            generator.writeNumberField("novice_lockpick_open_chance",
                    mNoviceLockpickOpenChance);
            generator.writeStringField("name", mName);
            // The date goes out as Date.toString() text, in the form "EEE MMM dd HH:mm:ss zzz
            // yyyy" in the JVM's default time zone, not as epoch milliseconds; mStartDate must be
            // non-null here.
            generator.writeStringField("start_date", mStartDate.toString());
            generator.writeNumberField("expert_lockpick_kit_fight_currency_cost_per_level",
                    mExpertLockpickKitFightCurrencyCostPerLevel);
            generator.writeNumberField("expert_lockpick_kit_soft_currency_cost_per_level",
                    mExpertLockpickKitSoftCurrencyCostPerLevel);
            generator.writeStringField("_explicitType", mExplicitType);
            generator.writeStringField("master_lockpick_kit_name", mMasterLockpickKitName);
            generator.writeNumberField("expert_lockpick_open_chance",
                    mExpertLockpickOpenChance);
            generator.writeNumberField("novice_minutes_to_cooldown", mNoviceMinutesToCooldown);
            generator.writeStringField("lockpick_kit_name", mLockpickKitName);
            generator.writeNumberField("master_lockpick_kit_fight_currency_cost_per_level",
                    mMasterLockpickKitFightCurrencyCostPerLevel);
            generator.writeNumberField("novice_lockpick_kit_hard_currency_cost",
                    mNoviceLockpickKitHardCurrencyCost);
            generator.writeNumberField("master_minutes_to_cooldown", mMasterMinutesToCooldown);

            generator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Neither the constructor nor addToJsonGenerator touches mArrowAnimated, mEndDate or
     * mWelcomeDialogDisplayed, so they hold only what other code assigns and come back as false,
     * null and false if an event is rebuilt from its own JSON output.
     */
    public boolean mArrowAnimated;
    public Date mEndDate;
    public boolean mWelcomeDialogDisplayed;
    public int mId;
    public int mNoviceLockpickKitSoftCurrencyCostPerLevel;
    public String mExpertLockpickKitInfo;
    public String mSplashBaseCacheKey;
    public boolean mIsLockboxCooldownCostPerHour;
    public int mMasterLockpickKitSoftCurrencyCostPerLevel;
    public int mExpertMinutesToCooldown;
    public String mNoviceLockpickKitName;
    public int mNoviceLockpickKitFightCurrencyCostPerLevel;
    public String mExpertLockpickKitName;
    public int mDurationHours;
    public String mPersonBaseCacheKey;
    public int mMinutesToFreeze;
    public int mExpertLockpickKitHardCurrencyCost;
    public String mLockpickKitNamePlural;
    public String mNoviceLockpickKitInfo;
    public int mLockboxId;
    public String mWelcomeBaseCacheKey;
    public String mUiButtonBaseCacheKey;
    public String mHelpBaseCacheKey;
    public int mLockboxCooldownHardCurrencyCost;
    public int mTokenId;
    public int mMasterLockpickKitHardCurrencyCost;
    public String mMasterLockpickKitInfo;
    public String mLockpickBaseCacheKey;
    public String mDescription;
    /**
     * Boxed, unlike the int and boolean fields, so a default-constructed event holds null in this
     * field and the two other open chances until they are assigned.
     */
    public Float mMasterLockpickOpenChance;
    public Float mNoviceLockpickOpenChance;
    public String mName;
    public Date mStartDate;
    public int mExpertLockpickKitFightCurrencyCostPerLevel;
    public int mExpertLockpickKitSoftCurrencyCostPerLevel;
    public String mExplicitType;
    public String mMasterLockpickKitName;
    public Float mExpertLockpickOpenChance;
    public int mNoviceMinutesToCooldown;
    public String mLockpickKitName;
    public int mMasterLockpickKitFightCurrencyCostPerLevel;
    public int mNoviceLockpickKitHardCurrencyCost;
    public int mMasterMinutesToCooldown;

    /**
     * Passes mLockboxId as an item id to the active player's getItemQuantity on the global game
     * model; the count is read live on every call, so it follows inventory changes without this
     * object being rebuilt.
     */
    public int getLockboxCount() {
        return RPGPlusApplication.gameModel().mActivePlayer.getItemQuantity(mLockboxId);
    }

    /**
     * Same live lookup as getLockboxCount but keyed by mTokenId, giving how many of the event's
     * token item the active player holds.
     */
    public int getLockboxCurrencyCount() {
        return RPGPlusApplication.gameModel().mActivePlayer.getItemQuantity(mTokenId);
    }
}
