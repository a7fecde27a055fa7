package jp.talveren.rpgplus.controllers;

import com.google.android.gms.games.GamesClient;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Achievement;

/**
 * Every observed notification resends unlocks for all achievements that carry a Google id.
 */
public class GooglePlayGameServicesAchievementController implements Observer{

    private static final String   TAG                      = GooglePlayGameServicesAchievementController.class.getSimpleName();

    private GamesClient gamesClient;
    private boolean     loggedInPlayerVerified;

    /**
     * Tells Google games X achievement has been unlocked.
     */
    @Override
    public void update(Observable observableModel, Object observedAchievementCollection) {
        // The notification argument is ignored; the whole achievement collection is walked each
        // time. Nothing is sent unless the client is connected and the verified flag was set to
        // true.
        unlockAchievements();
    }

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public void setGamesClient(GamesClient gamesClient) {
        this.gamesClient = gamesClient;
    }

    public void setloggedInPlayerVerifiedCorrect(boolean loggedInPlayerVerifiedCorrect) {
        this.loggedInPlayerVerified = loggedInPlayerVerifiedCorrect;
    }

    private boolean isGamesClientConnected() {
        // The null check comes first so an unset client is never called.
        return gamesClient != null && gamesClient.isConnected();
    }

    private void unlockAchievement(String achievementId) {
        // Achievements with no Google id, null or empty, are skipped.
        if (achievementId != null && !"".equals(achievementId)) {
            gamesClient.unlockAchievement(achievementId);
        }
    }

    /**
     * Will run through the list of Achievements in the helper, and if they are linked with a Google achievement it will unlock the Google one
     */
    private void unlockAchievements() {
        // are we actually connected kids?
        if ( isGamesClientConnected() && loggedInPlayerVerified ) {
            for (Achievement achievement : getAchievements()) {
                unlockAchievement(achievement.mGooglePlayAchievementId);
            }
        }
    }

    private Collection<Achievement> getAchievements(){
        return RPGPlusApplication.gameModel().getAchievementsModel().getAchievements();
    }

}
