package jp.talveren.rpgplus.data.json.goals;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.json.GoalRequirement;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild goal whose time ran out.
 */
public class ClientExpiredGuildGoal implements Serializable {

    private static final long serialVersionUID = 401198431066135121L;

    public int mGoalId;
    public String mName;
    public String mIcon;
    public String mExpirationText;
    public String mFemaleExpirationText;
    public String mCharacterIcon;
    public List<String> mIsClicked;
    public int mGoalChainId;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;
    public ArrayList<GoalRequirement> mRequirements;
    public List<GoalReward> mRewards;

    public ClientExpiredGuildGoal(JsonNode json) {
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
        mExpirationText = JsonMarshallingUtil.getString("expiration_text", json);
        mFemaleExpirationText = JsonMarshallingUtil.getString("female_expiration_text", json);
        mCharacterIcon = JsonMarshallingUtil.getString("character_icon", json);
        if (json.hasNonNull("is_clicked")) {
            mIsClicked = new ArrayList<String>();
            for (JsonNode value : json.get("is_clicked")) {
                mIsClicked.add(value.asText());
            }
        }
        mGoalChainId = JsonMarshallingUtil.getInt("goal_chain_id", json);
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
