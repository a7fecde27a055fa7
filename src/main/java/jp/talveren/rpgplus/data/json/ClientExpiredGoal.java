/*
 * Reads an expired goal on top of LocalGoal's fields and writes eight of its keys back through
 * addFieldsToJsonGenerator. The goal kind is not read from the JSON but fixed in the constructor,
 * and the writer does not output it, so every instance built from JSON gets it from this class.
 * Unlike the active goal, there is no start date or duration, only expiration texts.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A limited-time goal whose time ran out. Its kind is always individual.
 */
public class ClientExpiredGoal extends LocalGoal implements CommandData {

    private static final long serialVersionUID = 1127914342944420571L;

    public int mGoalId;
    public String mIcon;
    public String mExpirationText;
    public String mFemaleExpirationText;
    public boolean mIsClicked;
    public int mRestartHardCurrencyCost;
    public int mRestartSoftCurrencyCost;
    public int mRestartFightCurrencyCost;
    public String mGoalKind;

    public ClientExpiredGoal(JsonNode json) {
        super(json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
        mExpirationText = JsonMarshallingUtil.getString("expiration_text", json);
        mFemaleExpirationText = JsonMarshallingUtil.getString("female_expiration_text", json);
        mIsClicked = JsonMarshallingUtil.getBoolean("is_clicked", json);
        mRestartHardCurrencyCost = JsonMarshallingUtil.getInt("restart_hard_currency_cost", json);
        mRestartSoftCurrencyCost = JsonMarshallingUtil.getInt("restart_soft_currency_cost", json);
        mRestartFightCurrencyCost = JsonMarshallingUtil.getInt("restart_fight_currency_cost", json);
        // Set after all the reads, so a goal_kind key in the JSON has no effect on this field.
        mGoalKind = Goal.KIND_INDIVIDUAL;
    }

    @Override
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
        jg.writeNumberField("goal_id", mGoalId);
        jg.writeStringField("icon", mIcon);
        jg.writeStringField("expiration_text", mExpirationText);
        jg.writeStringField("female_expiration_text", mFemaleExpirationText);
        jg.writeBooleanField("is_clicked", mIsClicked);
        jg.writeNumberField("restart_hard_currency_cost", mRestartHardCurrencyCost);
        jg.writeNumberField("restart_soft_currency_cost", mRestartSoftCurrencyCost);
        jg.writeNumberField("restart_fight_currency_cost", mRestartFightCurrencyCost);
    }
}
