package jp.talveren.rpgplus.data.json.goals;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.json.GoalRequirement;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild goal in progress; mIsClicked lists the ids of the members who opened it.
 */
public class ClientActiveGuildGoal implements Serializable {

    private static final long serialVersionUID = 502930826907224040L;

    public int mGoalId;
    public String mName;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public String mCharacterIcon;
    public List<String> mIsClicked;
    public int mGoalChainId;
    public String mStartDate;
    public int mDurationHours;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;
    public ArrayList<GoalRequirement> mRequirements;
    public List<GoalReward> mRewards;

    public ClientActiveGuildGoal(JsonNode json) {
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mBodyText = JsonMarshallingUtil.getString("body_text", json);
        mCompletionText = JsonMarshallingUtil.getString("completion_text", json);
        mFemaleCompletionText = JsonMarshallingUtil.getString("female_completion_text", json);
        mCharacterIcon = JsonMarshallingUtil.getString("character_icon", json);
        if (json.hasNonNull("is_clicked")) {
            mIsClicked = new ArrayList<String>();
            for (JsonNode value : json.get("is_clicked")) {
                mIsClicked.add(value.asText());
            }
        }
        mGoalChainId = JsonMarshallingUtil.getInt("goal_chain_id", json);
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
}
