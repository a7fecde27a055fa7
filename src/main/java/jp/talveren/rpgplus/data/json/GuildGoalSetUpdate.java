/*
 * Reads one metadata update of guild goals: a new-goal flag plus lists of new, active, expired and
 * completed goals and limited-time goal chains. Each list is built from its own key by the
 * matching class's JsonNode constructor, in the array's order. Nothing here writes it back, so the
 * data only moves from server to client.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.json.goals.ClientActiveGuildGoal;
import jp.talveren.rpgplus.data.json.goals.ClientExpiredGuildGoal;
import jp.talveren.rpgplus.data.json.goals.ClientNewGuildGoal;
import jp.talveren.rpgplus.data.json.goals.CompletedGuildGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Guild goal changes that come with the metadata. Each list is null when its key is absent.
 */
public class GuildGoalSetUpdate implements Serializable {

    private static final long serialVersionUID = 625038760500866446L;

    public Boolean mIsNewGoalUnlocked;
    public ArrayList<ClientNewGuildGoal> mNewGoals;
    public ArrayList<ClientActiveGuildGoal> mActiveGoals;
    public ArrayList<ClientExpiredGuildGoal> mExpiredGoals;
    public ArrayList<CompletedGuildGoal> mCompletedGoals;
    public ArrayList<GoalChain> mGoalChains;

    public GuildGoalSetUpdate(JsonNode json) {
        mIsNewGoalUnlocked = JsonMarshallingUtil.getBoolean("is_new_goal_unlocked", json);
        // hasNonNull is false both for a missing key and for an explicit null, so either case
        // leaves the list null. An empty array gives an empty list that is not null. Code reading
        // these fields must check for null before iterating.
        if (json.hasNonNull("new_goals")) {
            mNewGoals = new ArrayList<ClientNewGuildGoal>();
            for (JsonNode value : json.get("new_goals")) {
                mNewGoals.add(new ClientNewGuildGoal(value));
            }
        }
        if (json.hasNonNull("active_goals")) {
            mActiveGoals = new ArrayList<ClientActiveGuildGoal>();
            for (JsonNode value : json.get("active_goals")) {
                mActiveGoals.add(new ClientActiveGuildGoal(value));
            }
        }
        if (json.hasNonNull("expired_goals")) {
            mExpiredGoals = new ArrayList<ClientExpiredGuildGoal>();
            for (JsonNode value : json.get("expired_goals")) {
                mExpiredGoals.add(new ClientExpiredGuildGoal(value));
            }
        }
        if (json.hasNonNull("completed_goals")) {
            mCompletedGoals = new ArrayList<CompletedGuildGoal>();
            for (JsonNode value : json.get("completed_goals")) {
                mCompletedGoals.add(new CompletedGuildGoal(value));
            }
        }
        // The chains come from limited_time_goal_chains, the one key whose name doesn't follow its
        // field's name.
        if (json.hasNonNull("limited_time_goal_chains")) {
            mGoalChains = new ArrayList<GoalChain>();
            for (JsonNode value : json.get("limited_time_goal_chains")) {
                mGoalChains.add(new GoalChain(value));
            }
        }
    }
}
