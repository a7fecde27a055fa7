/*
 * Represents a goal chain, with its restart costs, schedule fields and reward list, and converts
 * it to and from JSON. The JsonNode constructor reads the scalar fields through
 * JsonMarshallingUtil and builds one GoalReward from each element of the "rewards" array.
 * addToJsonGenerator writes the same keys and hands each reward to GoalReward.addToJsonGenerator,
 * so rewards become nested objects inside this object's array. The list is null rather than empty
 * when the key is absent, and the writer turns that null into an explicit JSON null.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class GoalChain implements CommandData {

    private static final long serialVersionUID = -7664526232792031368L;
    private static final String LOG_TAG = CommandQueue.class.getSimpleName();
    /**
     * Null when the source JSON had no "rewards" key, but an empty list for an empty array; the
     * writer keeps the two apart, writing null in the first case and [] in the second.
     */
    public ArrayList<GoalReward> mRewards;
    public int mId;
    public int mFrequency;
    public int mEndGoalId;
    public String mName;
    public String mFlavorText;
    public int mRestartSoftCurrencyCost;
    public int mRestartHardCurrencyCost;
    public int mRestartFightCurrencyCost;
    /**
     * Kept as text together with mDurationHours; no end time is computed from them here.
     */
    public String mStartDate;
    public int mDurationHours;
    public String mIcon;

    public GoalChain() {
    }

    public GoalChain(JsonNode json) {
        mId = JsonMarshallingUtil.getInt("id", json);
        mFrequency = JsonMarshallingUtil.getInt("frequency", json);
        mEndGoalId = JsonMarshallingUtil.getInt("end_goal_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mFlavorText = JsonMarshallingUtil.getString("flavor_text", json);
        mRestartSoftCurrencyCost = JsonMarshallingUtil.getInt(
                "restart_soft_currency_cost", json);
        mRestartHardCurrencyCost = JsonMarshallingUtil.getInt(
                "restart_hard_currency_cost", json);
        mRestartFightCurrencyCost = JsonMarshallingUtil.getInt(
                "restart_fight_currency_cost", json);
        mStartDate = JsonMarshallingUtil.getString("start_date", json);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);

        // has() is also true when the value is a JSON null; iterating a null node yields no
        // elements, so that case gives an empty list rather than null.
        if (json.has("rewards")) {
            ArrayList<GoalReward> rewards = new ArrayList<GoalReward>(
                    json.size());
            // Each array element is passed whole to the GoalReward constructor, so the rules for
            // parsing a reward live there.
            for (JsonNode value : json.get("rewards")) {
                rewards.add(new GoalReward(value));
            }
            mRewards = rewards;
        }
        else {
            mRewards = null;
        }
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {

                jg.writeStartObject();
                jg.writeNumberField("id", mId);
                jg.writeNumberField("frequency", mFrequency);
                jg.writeNumberField("end_goal_id", mEndGoalId);
                jg.writeStringField("name", mName);
                jg.writeStringField("flavor_text", mFlavorText);
                // Keys are written in a different order from the constructor's reads; JSON readers
                // look keys up by name, so this does not change what is read back.
                jg.writeStringField("start_date", mStartDate);
                jg.writeNumberField("duration_hours", mDurationHours);
                jg.writeNumberField("restart_soft_currency_cost",
                        mRestartSoftCurrencyCost);
                jg.writeNumberField("restart_hard_currency_cost",
                        mRestartHardCurrencyCost);
                jg.writeNumberField("restart_fight_currency_cost",
                        mRestartFightCurrencyCost);
                jg.writeStringField("icon", mIcon);

                // The field name is written before the branch so that both branches supply its
                // value; dropping either value write would leave the generator waiting for a
                // value.
                jg.writeFieldName("rewards");
                if (mRewards != null) {
                    jg.writeStartArray();
                    for (GoalReward gr : mRewards) {
                        gr.addToJsonGenerator(jg);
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
