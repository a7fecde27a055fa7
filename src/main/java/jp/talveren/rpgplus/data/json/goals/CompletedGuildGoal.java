/*
 * Decodes a completed guild goal after LocalGoal has read the same node. It reads the goal id,
 * icon, body and completion texts, clicker ids and an order number. It has no start, duration or
 * restart costs.
 */
package jp.talveren.rpgplus.data.json.goals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild goal the guild has just completed.
 */
public class CompletedGuildGoal extends LocalGoal {

    private static final long serialVersionUID = 891213667076409169L;

    public int mGoalId;
    public String mIcon;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public List<String> mIsClicked;
    public int mOrder;

    public CompletedGuildGoal(JsonNode json) {
        super(json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
        mBodyText = JsonMarshallingUtil.getString("body_text", json);
        mCompletionText = JsonMarshallingUtil.getString("completion_text", json);
        mFemaleCompletionText = JsonMarshallingUtil.getString("female_completion_text", json);
        // The list stays null when "is_clicked" is absent or null; each element is converted with
        // asText.
        if (json.hasNonNull("is_clicked")) {
            mIsClicked = new ArrayList<String>();
            for (JsonNode value : json.get("is_clicked")) {
                mIsClicked.add(value.asText());
            }
        }
        // Read as a plain int; nothing in this class sorts by it.
        mOrder = JsonMarshallingUtil.getInt("order", json);
    }
}
