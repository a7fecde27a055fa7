/*
 * Handles collecting a building's harvest. The constructor does all the work: it adds the harvest
 * to a soft-currency delta, completes each goal that this collection finishes and merges their
 * rewards, then adds any level-up bonuses before building a "collect" command. The same delta goes
 * to the MapCommand, together with the building id, harvest amount and a transaction time in
 * seconds. applyLevelUpDeltas must run after the goal rewards are merged, because it reads the
 * experience those rewards put into the delta.
 */
package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.goals.GoalCompleteDialogFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.LocalPlayerDelta;
import jp.talveren.rpgplus.models.goal.Goal;

public class ProcessCollection {

    // Collects the building's harvest locally and queues the "collect" server command
    public ProcessCollection(LocalPlayerBuilding building, final MapViewActivity activity) {
        // Game clock time cut to whole seconds; the same string goes into both the params and the
        // justification, so the two always match.
        final long current = RPGPlusApplication.time().inMillis() / 1000;
        final String transaction_time = String.valueOf(current);
        final LocalPlayerDelta delta = new LocalPlayerDelta();

        delta.mSoftCurrency += building.harvestQuantity();
        // Stays null until the first goal completes; that goal's reward object then collects every
        // later reward added to it.
        LocalPlayerDelta goal_delta = null;
        boolean show_next = false;
        boolean has_guild_goal = false;
        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            if (goal.willCollectCompleteGoal(building.mPlayerBuilding)) {
                goal.completeGoal();
                if (goal_delta == null) {
                    goal_delta = goal.getReward();
                } else {
                    goal_delta.addPlayerDeltas(goal.getReward());
                }
                // The dialog is shown at most once per goal and never without an activity, but the
                // goal is still completed and rewarded either way.
                if (activity != null && !goal.mIsCompleteShown) {
                    final GoalCompleteDialogFragment dialog = new GoalCompleteDialogFragment(goal);
                    dialog.show(activity.getSupportFragmentManager());
                    goal.mIsCompleteShown = true;
                }
                show_next = true;
            }
            // Set by any guild goal in the list, completed or not, and it forces the command below
            // to flush.
            if (goal.mGoalKind.equals("guild")) {
                has_guild_goal = true;
            }
        }

        if (goal_delta != null) {
            delta.addPlayerDeltas(goal_delta);
        }

        applyLevelUpDeltas(delta);

        // Comma-joined building id, harvest and seconds; e.g. building 12 harvesting 150 at second
        // 98765 gives "12,150,98765".
        final String mCommandJustification = building.mPlayerBuilding.mId + "," + building.harvestQuantity() + "," + transaction_time;

        final ParamsMap params = new ParamsMap();
        params.put("player_building_id", building.mPlayerBuilding.mId);
        params.put("client_harvest_amount", building.harvestQuantity());
        params.put("transaction_time", transaction_time);

        // flush right away when a goal completed, the main tutorial is unfinished or a guild goal exists
        int hash_level = Command.FLUSH;
        if (!show_next && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() && !has_guild_goal) {
            hash_level = Command.ASYNCHRONOUS;
        }
        new MapCommand("collect", "buildings.buildings", params, delta, true, hash_level, mCommandJustification, null);
    }

    /*
     * Applies any levelup bonuses to the given LocalPlayerDelta.
     */
    private void applyLevelUpDeltas(final LocalPlayerDelta delta) {
        final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        // check for levelups
        final Level newLevel = player.getLevelWithExtraExperience(delta.mExperience);

        // A null level, or one equal to the current level, means no level-up and leaves the delta
        // untouched.
        if (newLevel != null && newLevel.mLevel != player.getLevel()) {
            // don't forget to snap energy, stamina, to the new levels
            delta.mLevel = newLevel.mLevel - player.getLevel();
            delta.mMaxEnergy = newLevel.mMaxEnergy - player.getMaxEnergy();
            delta.mMaxStamina = newLevel.mMaxStamina - player.getMaxStamina();

            // Adding the new maximum minus the current value refills energy and stamina to the new
            // cap; e.g. 20 energy with a new max of 60 adds 40.
            delta.mEnergy += newLevel.mMaxEnergy - player.getEnergy();
            delta.mStamina += newLevel.mMaxStamina - player.getStamina();

            delta.mSkillPoints += newLevel.mSkillPointsAwarded;
        }
    }
}
