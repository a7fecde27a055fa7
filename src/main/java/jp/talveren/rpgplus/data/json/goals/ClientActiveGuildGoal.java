/*
 * Decodes an active guild goal on top of LocalGoal. The superclass constructor runs first on the
 * same node. This class then reads the goal id, the body and completion texts, the list of clicker
 * ids, the start date, the duration and three restart costs.
 */
package jp.talveren.rpgplus.data.json.goals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild goal in progress; mIsClicked lists the ids of the members who opened it.
 */
public class ClientActiveGuildGoal extends LocalGoal {

    private static final long serialVersionUID = 502930826907224040L;

    public int mGoalId;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public List<String> mIsClicked;
    public String mStartDate;
    public int mDurationHours;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;

    public ClientActiveGuildGoal(JsonNode json) {
        // Must come first, as Java requires; LocalGoal receives the whole node, including keys
        // this class also reads.
        super(json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mBodyText = JsonMarshallingUtil.getString("body_text", json);
        mCompletionText = JsonMarshallingUtil.getString("completion_text", json);
        mFemaleCompletionText = JsonMarshallingUtil.getString("female_completion_text", json);
        // mIsClicked stays null, not empty, when the key is absent or null; asText turns each
        // element into a string, so a numeric 42 becomes "42".
        if (json.hasNonNull("is_clicked")) {
            mIsClicked = new ArrayList<String>();
            for (JsonNode value : json.get("is_clicked")) {
                mIsClicked.add(value.asText());
            }
        }
        // The start date stays a raw string and is not parsed into a Date; nothing here combines
        // it with mDurationHours.
        mStartDate = JsonMarshallingUtil.getString("start_date", json);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", json);
        mRestartHardCurrencyCost = JsonMarshallingUtil.getInt("restart_hard_currency_cost", json);
        mRestartSoftCurrencyCost = JsonMarshallingUtil.getInt("restart_soft_currency_cost", json);
        mRestartFightCurrencyCost = JsonMarshallingUtil.getInt("restart_fight_currency_cost", json);
    }
}
