package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A goal the player is working on, with its requirements and rewards.
 */
public class ClientActiveGoal extends LocalGoal implements CommandData {

    private static final long serialVersionUID = 558583140750915350L;

    public int mGoalId;
    public String mName;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public String mCharacterIcon;
    public boolean mIsClicked;
    public int mGoalChainId;
    public String mStartDate;
    public int mDurationHours;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;
    public ArrayList<GoalRequirement> mRequirements;
    public List<GoalReward> mRewards;

    public ClientActiveGoal(JsonNode json) {
        if (json == null) {
            return;
        }
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mBodyText = JsonMarshallingUtil.getString("body_text", json);
        mCompletionText = JsonMarshallingUtil.getString("completion_text", json);
        mFemaleCompletionText = JsonMarshallingUtil.getString("female_completion_text", json);
        mCharacterIcon = JsonMarshallingUtil.getString("character_icon", json);
        mIsClicked = JsonMarshallingUtil.getBoolean("is_clicked", json);
        mGoalChainId = JsonMarshallingUtil.getInt("goal_chain_id", json);
        mFolderId = mGoalChainId;
        mStartDate = JsonMarshallingUtil.getString("start_date", json);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", json);
        mRestartHardCurrencyCost = JsonMarshallingUtil.getInt("restart_hard_currency_cost", json);
        mRestartSoftCurrencyCost = JsonMarshallingUtil.getInt("restart_soft_currency_cost", json);
        mRestartFightCurrencyCost = JsonMarshallingUtil.getInt("restart_fight_currency_cost", json);
        if (json.hasNonNull("requirements")) {
            mRequirements = new ArrayList<GoalRequirement>();
            for (JsonNode value : json.get("requirements")) {
                mRequirements.add(new GoalRequirement(value));
            }
        }
        if (json.hasNonNull("rewards")) {
            mRewards = new ArrayList<GoalReward>();
            for (JsonNode value : json.get("rewards")) {
                mRewards.add(new GoalReward(value));
            }
        }
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("goal_id", mGoalId);
            jg.writeStringField("name", mName);
            jg.writeStringField("body_text", mBodyText);
            jg.writeStringField("completion_text", mCompletionText);
            jg.writeStringField("female_completion_text", mFemaleCompletionText);
            jg.writeStringField("character_icon", mCharacterIcon);
            jg.writeBooleanField("is_clicked", mIsClicked);
            jg.writeNumberField("goal_chain_id", mGoalChainId);
            jg.writeStringField("start_date", mStartDate);
            jg.writeNumberField("duration_hours", mDurationHours);
            jg.writeNumberField("restart_hard_currency_cost", mRestartHardCurrencyCost);
            jg.writeNumberField("restart_soft_currency_cost", mRestartSoftCurrencyCost);
            jg.writeNumberField("restart_fight_currency_cost", mRestartFightCurrencyCost);
            jg.writeFieldName("requirements");
            if (mRequirements != null) {
                jg.writeStartArray();
                for (GoalRequirement value : mRequirements) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
            jg.writeFieldName("rewards");
            if (mRewards != null) {
                jg.writeStartArray();
                for (GoalReward value : mRewards) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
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
