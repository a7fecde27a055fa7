/*
 * Carries the state of one goal requirement as a flat set of public fields: its target, counts
 * toward completion, cost and completion flags. The JsonNode constructor fills every field from
 * its snake_case key through JsonMarshallingUtil. addToJsonGenerator writes the same twenty-three
 * keys back in the same order, so the two methods mirror each other line for line. GoalSetUpdate
 * nests these objects, building one from each element of "requirements_completed" and calling
 * addToJsonGenerator for each one inside its array.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class GoalRequirement implements CommandData {

    private static final long serialVersionUID = 9192893766512092921L;
    public int mJobGroup;
    public int mGoalId;
    public int mJobId;
    public int mTargetId;
    /**
     * This flag, the next two and two more below are primitive booleans, so writeBooleanField
     * always writes true or false for them, never null.
     */
    public boolean mIsPaidFor;
    public boolean mIsConsumed;
    public int mHardCurrencyCost;
    public boolean mIsStateBased;
    /**
     * mNumCompleted, mNumInitial and mNumRequired are stored as read; this class derives no
     * progress from them, and mIsCompleted comes from JSON rather than being computed.
     */
    public int mNumCompleted;
    public String mType;
    public String mTargetType;
    public int mRequiredValue;
    /**
     * Uses the key "_explicitType", whose leading underscore breaks the plain snake_case pattern
     * of the other keys; GoalSetUpdate reads and writes the same key for its own field.
     */
    public String mExplicitType;
    public String mIcon;
    public int mNumInitial;
    public int mNumRequired;
    public String mJobName;
    public int mId;
    public String mName;
    public boolean mIsCompleted;
    public boolean mNewlyCompleted;
    public int mAreaId;
    public String mDescription;

    public GoalRequirement() {
    }

    /**
     * Each field is read on its own by key, so a renamed key must be changed both here and in
     * addToJsonGenerator, or a value read in will not be written back under the same name.
     */
    public GoalRequirement(JsonNode json) {
        mJobGroup = JsonMarshallingUtil.getInt("job_group", json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mJobId = JsonMarshallingUtil.getInt("job_id", json);
        mTargetId = JsonMarshallingUtil.getInt("target_id", json);
        mIsPaidFor = JsonMarshallingUtil.getBoolean("is_paid_for", json);
        mIsConsumed = JsonMarshallingUtil.getBoolean("is_consumed", json);
        mHardCurrencyCost = JsonMarshallingUtil.getInt(
                "hard_currency_cost", json);
        mIsStateBased = JsonMarshallingUtil.getBoolean("is_state_based", json);
        mNumCompleted = JsonMarshallingUtil.getInt("num_completed", json);
        mType = JsonMarshallingUtil.getString("type", json);
        mTargetType = JsonMarshallingUtil.getString("target_type", json);
        mRequiredValue = JsonMarshallingUtil.getInt("required_value", json);
        mExplicitType = JsonMarshallingUtil.getString("_explicitType", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
        mNumInitial = JsonMarshallingUtil.getInt("num_initial", json);
        mNumRequired = JsonMarshallingUtil.getInt("num_required", json);
        mJobName = JsonMarshallingUtil.getString("job_name", json);
        mId = JsonMarshallingUtil.getInt("id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mIsCompleted = JsonMarshallingUtil.getBoolean("is_completed", json);
        mNewlyCompleted = JsonMarshallingUtil.getBoolean(
                "newly_completed", json);
        mAreaId = JsonMarshallingUtil.getInt("area_id", json);
        mDescription = JsonMarshallingUtil.getString("description", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {

            // Produces one complete object; GoalSetUpdate calls this inside an array it has
            // already opened, so the generator must be at a position that accepts a value.
            jg.writeStartObject();
            jg.writeNumberField("job_group", mJobGroup);
            jg.writeNumberField("goal_id", mGoalId);
            jg.writeNumberField("job_id", mJobId);
            jg.writeNumberField("target_id", mTargetId);
            jg.writeBooleanField("is_paid_for", mIsPaidFor);
            jg.writeBooleanField("is_consumed", mIsConsumed);
            jg.writeNumberField("hard_currency_cost", mHardCurrencyCost);
            jg.writeBooleanField("is_state_based", mIsStateBased);
            jg.writeNumberField("num_completed", mNumCompleted);
            jg.writeStringField("type", mType);
            jg.writeStringField("target_type", mTargetType);
            jg.writeNumberField("required_value", mRequiredValue);
            jg.writeStringField("_explicitType", mExplicitType);
            jg.writeStringField("icon", mIcon);
            jg.writeNumberField("num_initial", mNumInitial);
            jg.writeNumberField("num_required", mNumRequired);
            jg.writeStringField("job_name", mJobName);
            jg.writeNumberField("id", mId);
            jg.writeStringField("name", mName);
            jg.writeBooleanField("is_completed", mIsCompleted);
            jg.writeBooleanField("newly_completed", mNewlyCompleted);
            jg.writeNumberField("area_id", mAreaId);
            jg.writeStringField("description", mDescription);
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
