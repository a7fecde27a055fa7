/*
 * Models the result of a goal update: the player, items, several goal lists, limited-time goal
 * chains, completed requirements and status flags. The JsonNode constructor builds each nested
 * object or list from its key by passing every array element to the matching type's JsonNode
 * constructor. addToJsonGenerator walks the same fields in the same key order, calling each
 * element's own addToJsonGenerator inside a JSON array. A list is null when its key is absent and
 * is then written as an explicit null, while a missing player leaves its key out entirely.
 * mGoalKind is set only by the two non-JSON constructors and is never read from or written to
 * JSON.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class GoalSetUpdate implements CommandData {

    private static final long serialVersionUID = -4563243406914135092L;
    public Player mPlayer;
    public ArrayList<ClientActiveGoal> mActiveGoals;
    public ArrayList<PlayerItem> mPlayerItems;
    public Boolean mIsGoalCompleted;
    public Boolean mDidPlayerLevelUp;
    public ArrayList<CompletedGoal> mCompletedGoals;
    public int mId;
    public String mName;
    public ArrayList<ClientNewGoal> mNewGoals;
    public ArrayList<ClientExpiredGoal> mExpiredGoals;
    public ArrayList<GoalChain> mGoalChains;
    public String mExplicitType;
    public Boolean mIsNewGoalUnlocked;
    public ArrayList<GoalRequirement> mRequirementsCompleted;
    public Boolean mIsGoalUpdated;
    /**
     * The no-argument constructor sets it to "individual"; the JSON constructor leaves it null.
     */
    public String mGoalKind;

    public GoalSetUpdate() {
        mGoalKind = "individual";
    }

    /**
     * Lets a caller choose the goal kind while every other field stays at its default, with the
     * player and all lists null.
     */
    public GoalSetUpdate(String goalKind) {
        mGoalKind = goalKind;
    }

    /**
     * Only keys present in the node are turned into objects: a node holding just "player" and "id"
     * gives a Player, that id, and null for all seven lists.
     */
    public GoalSetUpdate(JsonNode json) {
        // With no "player" key, mPlayer stays at its default null; unlike the lists, there is no
        // else branch.
        if (json.has("player")) {
            mPlayer = new Player(json.get("player"));
        }
        if (json.has("active_goals")) {
            ArrayList<ClientActiveGoal> activeGoals = new ArrayList<ClientActiveGoal>(
                    json.size());
            for (JsonNode value : json.get("active_goals")) {
                activeGoals.add(new ClientActiveGoal(value));
            }
            mActiveGoals = activeGoals;
        }
        else {
            mActiveGoals = null;
        }
        if (json.has("player_items")) {
            ArrayList<PlayerItem> playerItems = new ArrayList<PlayerItem>(
                    json.size());
            for (JsonNode value : json.get("player_items")) {
                playerItems.add(new PlayerItem(value));
            }
            mPlayerItems = playerItems;
        }
        else {
            mPlayerItems = null;
        }
        mIsGoalCompleted = JsonMarshallingUtil.getBoolean(
                "is_goal_completed", json);
        mDidPlayerLevelUp = JsonMarshallingUtil.getBoolean(
                "did_player_level_up", json);
        if (json.has("completed_goals")) {
            ArrayList<CompletedGoal> completedGoals = new ArrayList<CompletedGoal>(
                    json.size());
            for (JsonNode value : json.get("completed_goals")) {
                completedGoals.add(new CompletedGoal(value));
            }
            mCompletedGoals = completedGoals;
        }
        else {
            mCompletedGoals = null;
        }
        mId = JsonMarshallingUtil.getInt("id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        if (json.has("new_goals")) {
            ArrayList<ClientNewGoal> newGoals = new ArrayList<ClientNewGoal>(
                    json.size());
            for (JsonNode value : json.get("new_goals")) {
                newGoals.add(new ClientNewGoal(value));
            }
            mNewGoals = newGoals;
        }
        else {
            mNewGoals = null;
        }
        if (json.has("expired_goals")) {
            ArrayList<ClientExpiredGoal> expiredGoals = new ArrayList<ClientExpiredGoal>(
                    json.size());
            for (JsonNode value : json.get("expired_goals")) {
                expiredGoals.add(new ClientExpiredGoal(value));
            }
            mExpiredGoals = expiredGoals;
        }
        else {
            mExpiredGoals = null;
        }

        // Read from "limited_time_goal_chains" but stored in mGoalChains; each GoalChain then
        // parses its own rewards.
        if (json.has("limited_time_goal_chains")) {
            ArrayList<GoalChain> goalChains = new ArrayList<GoalChain>();
            for (JsonNode value : json.get("limited_time_goal_chains")) {
                goalChains.add(new GoalChain(value));
            }
            mGoalChains = goalChains;
        }
        else {
            mGoalChains = null;
        }

        mExplicitType = JsonMarshallingUtil.getString("_explicitType", json);
        mIsNewGoalUnlocked = JsonMarshallingUtil.getBoolean(
                "is_new_goal_unlocked", json);
        mIsGoalUpdated = JsonMarshallingUtil.getBoolean("is_goal_updated", json);
        // Each completed requirement becomes a GoalRequirement built from the whole element node.
        if (json.has("requirements_completed")) {
            ArrayList<GoalRequirement> requirementsCompleted = new ArrayList<GoalRequirement>(
                    json.size());
            for (JsonNode value : json.get("requirements_completed")) {
                requirementsCompleted.add(new GoalRequirement(value));
            }
            mRequirementsCompleted = requirementsCompleted;
        }
        else {
            mRequirementsCompleted = null;
        }

    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {

            // The update is one object whose key order matches the constructor's read order; each
            // nested type writes its own complete object into the arrays below.
            jg.writeStartObject();

            // The "player" key is written only when mPlayer is set, matching the constructor.
            if (mPlayer != null) {
                jg.writeFieldName("player");
                mPlayer.addToJsonGenerator(jg);
            }

            // Each list always keeps its key: a null list gives "active_goals":null and an empty
            // one gives "active_goals":[], so readers can tell an absent list from an empty one.
            jg.writeFieldName("active_goals");
            if (mActiveGoals != null) {
                jg.writeStartArray();
                for (ClientActiveGoal cag : mActiveGoals) {
                    cag.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }

            jg.writeFieldName("player_items");
            if (mPlayerItems != null) {
                jg.writeStartArray();
                for (PlayerItem pi : mPlayerItems) {
                    pi.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }

            jg.writeBooleanField("is_goal_completed", mIsGoalCompleted);
            jg.writeBooleanField("did_player_level_up", mDidPlayerLevelUp);

            jg.writeFieldName("completed_goals");
            if (mCompletedGoals != null) {
                jg.writeStartArray();
                for (CompletedGoal cg : mCompletedGoals) {
                    cg.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }

            jg.writeNumberField("id", mId);
            jg.writeStringField("name", mName);

            jg.writeFieldName("new_goals");
            if (mNewGoals != null) {
                jg.writeStartArray();
                for (ClientNewGoal cng : mNewGoals) {
                    cng.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }

            jg.writeFieldName("expired_goals");
            if (mExpiredGoals != null) {
                jg.writeStartArray();
                for (ClientExpiredGoal ceg : mExpiredGoals) {
                    ceg.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }

            // Written under the same key the constructor reads, so chains read from JSON are
            // written back under "limited_time_goal_chains".
            jg.writeFieldName("limited_time_goal_chains");
            if (mGoalChains != null) {
                jg.writeStartArray();
                for (GoalChain ceg : mGoalChains) {
                    ceg.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }

            jg.writeStringField("_explicitType", mExplicitType);
            jg.writeBooleanField("is_new_goal_unlocked", mIsNewGoalUnlocked);
            jg.writeBooleanField("is_goal_updated", mIsGoalUpdated);

            jg.writeFieldName("requirements_completed");
            if (mRequirementsCompleted != null) {
                jg.writeStartArray();
                for (GoalRequirement gr : mRequirementsCompleted) {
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
