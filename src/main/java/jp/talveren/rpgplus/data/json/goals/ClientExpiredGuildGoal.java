/*
 * Decodes an expired guild goal after LocalGoal has read the same node. It takes the goal id,
 * icon, the two expiration texts, the clicker ids and the three restart costs. Unlike the active
 * form, it has no start date or duration.
 */
package jp.talveren.rpgplus.data.json.goals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild goal whose time ran out.
 */
public class ClientExpiredGuildGoal extends LocalGoal {

    private static final long serialVersionUID = 401198431066135121L;

    public int mGoalId;
    public String mIcon;
    public String mExpirationText;
    public String mFemaleExpirationText;
    public List<String> mIsClicked;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;

    public ClientExpiredGuildGoal(JsonNode json) {
        // Runs before any field here is read, as Java requires, and sees the whole node.
        super(json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
        mExpirationText = JsonMarshallingUtil.getString("expiration_text", json);
        mFemaleExpirationText = JsonMarshallingUtil.getString("female_expiration_text", json);
        // As in the other goal types, the list stays null when "is_clicked" is missing or null;
        // each element is read with asText.
        if (json.hasNonNull("is_clicked")) {
            mIsClicked = new ArrayList<String>();
            for (JsonNode value : json.get("is_clicked")) {
                mIsClicked.add(value.asText());
            }
        }
        mRestartHardCurrencyCost = JsonMarshallingUtil.getInt("restart_hard_currency_cost", json);
        mRestartSoftCurrencyCost = JsonMarshallingUtil.getInt("restart_soft_currency_cost", json);
        mRestartFightCurrencyCost = JsonMarshallingUtil.getInt("restart_fight_currency_cost", json);
    }
}
