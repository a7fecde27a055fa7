/*
 * For a new-level intent it walks every level above the one last recorded as loaded, synchronously
 * fetches from the CDN the image of each building that level unlocks, and records the level before
 * moving to the next. Every other intent is ignored.
 */
package jp.talveren.rpgplus.services.backgroundloader;

import android.content.Intent;

import java.io.File;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseIntentService;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Fetches art in the background before the player needs it. Type 0 (a new level, in
 * "jp.talveren.rpgplus.extras.newLevel") puts the images of the buildings that each level up to
 * it unlocks into the disk cache, and records the level as loaded. The game data tables
 * (type 2) come with the database, so there is nothing to fetch for them.
 */
public class BackgroundLoaderService extends DatabaseIntentService {

    public static final String EXTRA_TYPE = "jp.talveren.rpgplus.extras.type";
    public static final String EXTRA_NEW_LEVEL = "jp.talveren.rpgplus.extras.newLevel";

    public BackgroundLoaderService() {
        super(BackgroundLoaderService.class.getSimpleName());
    }

    @Override
    protected DatabaseAgent getDatabaseAgent() {
        return RPGPlusApplication.getDatabaseAgent();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any type other than 0, including a missing type read as -1, is ignored.
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, -1) != 0) {
            return;
        }
        // A missing extra gives 0, which ends the loop at once for any loaded level of 0 or more.
        int newLevel = intent.getIntExtra(EXTRA_NEW_LEVEL, 0);
        String cdnUrl = RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString();
        // Example: loaded level 3 and new level 5 fetch levels 4 and 5; a new level at or below
        // the loaded one fetches nothing.
        for (int level = RPGPlusApplication.getCurrentLevelLoaded() + 1; level <= newLevel; level++) {
            for (Building building : RPGPlusApplication.database().getNewUnlockedBuildings(getDatabaseAdapter(), level)) {
                RPGPlusApplication.assets().loadSync(File.class, cdnUrl, AssetUtils.getItemImagePath(building), null);
            }
            // Recorded after each level's buildings, so a stop part-way resumes at the first level
            // not yet recorded.
            RPGPlusApplication.updateCurrentLevelLoaded(level);
        }
    }
}
