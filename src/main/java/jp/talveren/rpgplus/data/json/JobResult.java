/*
 * Carries the outcome of one job from the client to the server. The caller fills the public fields
 * after the no-argument constructor, and addToJsonGenerator writes them as one JSON object. The
 * active state, the area mastery and each loot entry write themselves into the same generator
 * through their own addToJsonGenerator, so the whole result comes out as a single nested object.
 * This type has no constructor that reads JSON.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.CommandData;

/**
 * A PvE job (an attack on an enemy or a building) worked out by the client and sent to the server
 * with the attack.
 */
public class JobResult implements CommandData {

    private static final long serialVersionUID = 802535528689513617L;

    public int mAreaId;
    public PlayerActive mActive;
    public PlayerAreaMastery mAreaMastery;
    public int mCurrentEnergy;
    public int mDamageDealt;
    public boolean mDidKillTarget;
    public boolean mWasDodged;
    public boolean mWasFirstHit;
    public String mDroppedItemKey;
    public int mEnergyRequired;
    public int mEnergyChange;
    public int mRetaliationAmount;
    public int mExperienceReward;
    public int mExperienceChange;
    public int mSoftCurrencyReward;
    public int mSoftCurrencyChange;
    public int mFightCurrencyChange;
    public int mLockboxChange;
    public int mItemGroupId;
    public ArrayList<LootReward> mItemRewards;
    public long mTimestamp;

    public JobResult() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("area_id", mAreaId);
            // After writeFieldName the generator expects exactly one value. Each branch therefore
            // writes either the nested object or an explicit null; writing neither would leave the
            // object malformed.
            jg.writeFieldName("active");
            if (mActive != null) {
                mActive.addToJsonGenerator(jg);
            }
            else {
                jg.writeNull();
            }
            jg.writeFieldName("area_mastery");
            if (mAreaMastery != null) {
                mAreaMastery.addToJsonGenerator(jg);
            }
            else {
                jg.writeNull();
            }
            jg.writeNumberField("current_energy", mCurrentEnergy);
            jg.writeNumberField("damage_dealt", mDamageDealt);
            jg.writeBooleanField("did_kill_target", mDidKillTarget);
            jg.writeBooleanField("was_dodged", mWasDodged);
            jg.writeBooleanField("was_first_hit", mWasFirstHit);
            jg.writeStringField("dropped_item_key", mDroppedItemKey);
            jg.writeNumberField("energy_required", mEnergyRequired);
            jg.writeNumberField("energy_change", mEnergyChange);
            jg.writeNumberField("retaliation_amount", mRetaliationAmount);
            jg.writeNumberField("experience_reward", mExperienceReward);
            jg.writeNumberField("experience_change", mExperienceChange);
            jg.writeNumberField("soft_currency_reward", mSoftCurrencyReward);
            jg.writeNumberField("soft_currency_change", mSoftCurrencyChange);
            jg.writeNumberField("fight_currency_change", mFightCurrencyChange);
            jg.writeNumberField("lockbox_change", mLockboxChange);
            jg.writeNumberField("item_group_id", mItemGroupId);
            jg.writeFieldName("item_rewards");
            // A null list is written as JSON null while an empty list is written as [], so the two
            // stay distinct in the output.
            if (mItemRewards != null) {
                jg.writeStartArray();
                // Every reward must be non-null: a null element throws NullPointerException here,
                // and the IOException catches below do not handle it.
                for (LootReward value : mItemRewards) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
            jg.writeNumberField("timestamp", mTimestamp);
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
