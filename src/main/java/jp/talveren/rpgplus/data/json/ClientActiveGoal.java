/*
 * Reads an active goal from JSON on top of what LocalGoal reads, and writes the same ten keys back
 * through the addFieldsToJsonGenerator override. The constructor reads each key and the override
 * writes it with the same name and in the same order, so adding a field means changing both. The
 * superclass constructor runs first on the same node, so it sees the whole object, including the
 * keys this class reads.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A goal the player is working on, with its requirements and rewards.
 */
public class ClientActiveGoal extends LocalGoal implements CommandData {

    private static final long serialVersionUID = 558583140750915350L;

    public int mGoalId;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public boolean mIsClicked;
    public String mStartDate;
    /**
     * A count of hours. It is paired with mStartDate, which is kept as the raw string from the
     * JSON and not parsed here.
     */
    public int mDurationHours;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;

    public ClientActiveGoal(JsonNode json) {
        super(json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mBodyText = JsonMarshallingUtil.getString("body_text", json);
        mCompletionText = JsonMarshallingUtil.getString("completion_text", json);
        mFemaleCompletionText = JsonMarshallingUtil.getString("female_completion_text", json);
        mIsClicked = JsonMarshallingUtil.getBoolean("is_clicked", json);
        mStartDate = JsonMarshallingUtil.getString("start_date", json);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", json);
        // Three separate restart prices, one per currency; none is derived from another.
        mRestartHardCurrencyCost = JsonMarshallingUtil.getInt("restart_hard_currency_cost", json);
        mRestartSoftCurrencyCost = JsonMarshallingUtil.getInt("restart_soft_currency_cost", json);
        mRestartFightCurrencyCost = JsonMarshallingUtil.getInt("restart_fight_currency_cost", json);
    }

    @Override
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
        jg.writeNumberField("goal_id", mGoalId);
        jg.writeStringField("body_text", mBodyText);
        jg.writeStringField("completion_text", mCompletionText);
        jg.writeStringField("female_completion_text", mFemaleCompletionText);
        jg.writeBooleanField("is_clicked", mIsClicked);
        jg.writeStringField("start_date", mStartDate);
        jg.writeNumberField("duration_hours", mDurationHours);
        jg.writeNumberField("restart_hard_currency_cost", mRestartHardCurrencyCost);
        jg.writeNumberField("restart_soft_currency_cost", mRestartSoftCurrencyCost);
        jg.writeNumberField("restart_fight_currency_cost", mRestartFightCurrencyCost);
    }
}
