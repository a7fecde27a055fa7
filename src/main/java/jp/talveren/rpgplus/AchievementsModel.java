/*
 * Holds the current achievement rows and tells Observers when they are reloaded; a reload runs as
 * a database task and happens only when Google Play is enabled in the configuration, otherwise
 * nothing changes and no one is notified.
 */
package jp.talveren.rpgplus;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Observable;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.data.databaserow.Achievement;

public class AchievementsModel extends Observable {

    /**
     * Volatile because the background step swaps in a new collection that other threads then read
     * through getAchievements.
     */
    volatile Collection<Achievement> achievements = new HashSet<>();

    public Collection<Achievement> getAchievements() {
        return achievements;
    }

    public void setAchievementsById(final Collection<Integer> achievementIds) {
        if (RPGPlusApplication.getConfiguration().isGooglePlayEnabled()) {
            Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {

                @Override
                protected void doInBackground(DatabaseAdapter databaseAdapter) {
                    achievements = RPGPlusApplication.database().getAchievements(databaseAdapter, achievementIds);
                }

                @Override
                protected void onPostExecute() {
                    super.onPostExecute();
                    // setChanged must come first, otherwise Observable skips the notification.
                    setChanged();
                    notifyObservers();
                }
            }.execute();
        }
    }
}
