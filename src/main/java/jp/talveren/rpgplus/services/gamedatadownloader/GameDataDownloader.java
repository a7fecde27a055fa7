/*
 * Downloads one data set's database synchronously, then, if the file is on disk, registers it with
 * DatabaseCurator as a candidate and records its version as downloaded.
 */
package jp.talveren.rpgplus.services.gamedatadownloader;

import android.content.Context;

import java.io.File;

import jp.talveren.assetloader.types.SQLiteFile;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.DatabaseCurator;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Fetches a newer game data set from the CDN before the database is opened.
 */
public class GameDataDownloader {

    /**
     * Downloads the data set's database ("sqlite/&lt;version&gt;/GameDataProvider.db"). Once it is
     * in place, it becomes a candidate for {@link DatabaseCurator#openNewestWorkingDatabase} and
     * is recorded as the downloaded data set.
     *
     * @throws InterruptedException if the thread is interrupted during the download
     */
    public static void performDownload(Context context, String version) throws InterruptedException {
        String path = AssetUtils.getSqliteNetworkAssetPath(version);
        File database = RPGPlusApplication.assets().loadSync(SQLiteFile.class,
                RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString(), path, null);
        // Thread.interrupted also clears the flag; since it is checked only after loadSync
        // returns, an interruption shows once the load has finished or given up.
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        // A null or missing file registers nothing, so a failed download leaves the candidate list
        // and the downloaded version untouched.
        if (database != null && database.exists()) {
            DatabaseCurator.addCandidateDatabase(version);
            RPGPlusApplication.updateDownloadedDataset(version);
        }
    }
}
