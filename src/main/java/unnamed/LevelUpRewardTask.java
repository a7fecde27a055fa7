/*
 * Looks up what a new level unlocks and passes it to the level-up dialog. doInBackground fetches
 * the level row, the first area and the first newly unlocked building for the level number into
 * fields. onPostExecute forwards whichever of these were found to the fragment and then starts a
 * player sync command.
 */
package unnamed;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;
import jp.talveren.rpgplus.dialogs.LevelUpDialogFragment;
import jp.talveren.rpgplus.models.communication.PlayerSyncCommand;

public class LevelUpRewardTask extends DatabaseTask {
    final LevelUpDialogFragment fragment;
    private final int levelNumber;

    /**
     * These three fields carry results from doInBackground to onPostExecute; area and building
     * stay null when the lookups return nothing.
     */
    private Level level;
    private Area area;
    private Building building;

    public LevelUpRewardTask(LevelUpDialogFragment levelUpDialogFragment, DatabaseAgent databaseAgent, int levelUpTo) {
        databaseAgent.super();
        fragment = levelUpDialogFragment;
        levelNumber = levelUpTo;
    }

    @Override
    protected void doInBackground(DatabaseAdapter database) {

        // Get the level metadata
        CustomDragonRealmsDatabaseTable databaseTable = RPGPlusApplication.database();
        level = databaseTable.getLevelByLevelNumber(database, levelNumber);

        // Check for a new area
        List<Area> areas = databaseTable.getAreas(database, levelNumber, levelNumber);
        // If several areas come back, only the first is kept; an empty list leaves area null.
        if (areas.size() > 0) {
            area = areas.get(0);
        }

        // Get buildings unlocked
        List<Building> buildings = databaseTable.getNewUnlockedBuildings(database, levelNumber);
        // Only the first unlocked building is forwarded, even when the list holds more than one.
        if (buildings.size() > 0) {
            building = buildings.get(0);
        }

    }

    @Override
    protected void onPostExecute() {
        // Feed the fragment with the fetched data

        if (level.mSkillPointsAwarded > 0) {
            // Skill points are forwarded only when positive, so a level awarding 0 adds no skill
            // point reward.
            LevelUpDialogFragment.forwardIntReward(fragment, level.mSkillPointsAwarded);
        }

        if (area != null) {
            LevelUpDialogFragment.forwardStringReward(fragment, area.mDisplayName);
        }

        if (building != null) {
            LevelUpDialogFragment.forwardBuildingReward(fragment, building);
        }

        // Request a player sync
        new PlayerSyncCommand();
    }
}
