package jp.talveren.rpgplus.data.json.goals;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.json.GoalRequirement;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild goal the guild has just completed.
 */
public class CompletedGuildGoal implements Serializable {

    private static final long serialVersionUID = 891213667076409169L;

    public int mGoalId;
    public String mName;
    public String mIcon;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public String mCharacterIcon;
    public List<String> mIsClicked;
    public int mOrder;
    public int mGoalChainId;
    public ArrayList<GoalRequirement> mRequirements;
    public List<GoalReward> mRewards;

    public CompletedGuildGoal(JsonNode json) {
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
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
        mOrder = JsonMarshallingUtil.getInt("order", json);
        mGoalChainId = JsonMarshallingUtil.getInt("goal_chain_id", json);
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
