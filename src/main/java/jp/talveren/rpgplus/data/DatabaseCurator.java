/*
 * Chooses, opens and records the dataset SQLite database the app runs on. Candidate versions live
 * in shared preferences as one space-separated string. openNewestWorkingDatabase repeatedly
 * auditions the highest remaining candidate; each failure clears the cached file and removes the
 * version from the working set, so the loop stops at the first success or when the set is empty.
 * If every candidate fails, the fallback version gets one more attempt. openedVersion is static
 * state, reset at the start of each open and read when the leftovers are dismissed.
 */
package jp.talveren.rpgplus.data;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.Controller;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.assetloader.types.SQLiteFile;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FutureResult;

/*
    Tracks which dataset versions exist on the device. Once called, openNewestWorkingDatabase():
    - collects the candidate databases
    - opens the highest version candidate that passes validation
    - clears the remaining candidates
    - stores the opened version for next time
 */
public class DatabaseCurator {

    /**
     * Set only by a successful audition; null means nothing has opened during the current call.
     */
    private static String openedVersion;

    public static String getHighestCandidateVersion() {
        return findHighestVersion(getCandidateVersions());
    }

    public static String findHighestVersion(Set<String> databaseVersions) {
        // Starting from the empty string, each version replaces the current best when
        // Controller.isMoreRecentVersion ranks it above; an empty set returns the empty string.
        String highestVersion = "";
        for (String targetVersion : databaseVersions) {
            if (Controller.isMoreRecentVersion(targetVersion, highestVersion)) {
                highestVersion = targetVersion;
            }
        }
        return highestVersion;
    }

    public static void addCandidateDatabase(String version) {
        // Read, add, write back; a version already present is not duplicated because the set
        // ignores it.
        Set<String> candidates = getCandidateVersions();
        candidates.add(version);
        updateCandidateVersions(candidates);
    }

    public static DatabaseAgent openNewestWorkingDatabase(Context context) {
        DatabaseAgent candidateDatabase = null;
        Set<String> storedDatabaseVersions = getCandidateVersions();
        // Cleared first so a version from an earlier call is not reported or kept if every
        // candidate now fails.
        openedVersion = null;

        // Each failed audition removes its version from this set: with candidates {A, B} and A
        // highest, a failed A leaves {B} for the next pass.
        while (candidateDatabase == null && !storedDatabaseVersions.isEmpty()) {
            candidateDatabase = auditionHighestCandidate(context, storedDatabaseVersions);
        }

        if (candidateDatabase == null) { // Fall back to the default version
            // The fallback is always among the candidates, so reaching here means it failed too;
            // it is put back for one last attempt.
            storedDatabaseVersions.add("dr_20131015_9");
            candidateDatabase = auditionHighestCandidate(context, storedDatabaseVersions);
        }

        if (candidateDatabase != null) {
            RPGPlusApplication.sDatabaseVersionInUse = openedVersion;
        }
        // Runs even when nothing opened. Every failure has already removed its version, so the set
        // is then empty and the null openedVersion is never compared.
        dismissRemainingCandidates(context, storedDatabaseVersions);
        return candidateDatabase;
    }

    // Open dataset version to test. If it works, great, return it. Otherwise, kill the candidate
    // and return null.
    private static DatabaseAgent auditionHighestCandidate(Context context, Set<String> databaseVersions) {
        String highestPriorityVersion = findHighestVersion(databaseVersions);
        String baseUrl = RPGPlusApplication.getConfiguration().getAssetNetworkCdnUrlString();
        String databaseAssetPath = AssetUtils.getSqliteNetworkAssetPath(highestPriorityVersion);
        DatabaseAgent candidateDatabase = null;

        try {
            // loadSync blocks until the file is loaded from the CDN base URL and asset path, or
            // throws into the catch below.
            File databaseFile = RPGPlusApplication.assets().loadSync(SQLiteFile.class, baseUrl, databaseAssetPath, null);
            // The agent is opened with the key built by fastInverseSquareRoot.
            candidateDatabase = new DatabaseAgent(context, databaseFile.getAbsolutePath(), fastInverseSquareRoot(null));

            throwIfDatabaseInvalid(candidateDatabase);

            // Recorded only after validation passes, so a failing candidate never becomes
            // openedVersion.
            openedVersion = highestPriorityVersion;
        }
        catch (Exception e) {
            // Closes the agent when it was created before the failure, as when validation threw.
            if (candidateDatabase != null) {
                candidateDatabase.close();
            }

            // Kill database if something went wrong
            RPGPlusApplication.assets().getParser(SQLiteFile.class).clear(databaseAssetPath);

            // Drop the version from the candidates
            databaseVersions.remove(highestPriorityVersion);

            // Resetting a failed downloaded dataset keeps getCandidateVersions from offering it
            // again when preferences hold no stored list.
            String downloadedDataset = RPGPlusApplication.getDownloadedDataset();
            if (highestPriorityVersion.equals(downloadedDataset)) {
                RPGPlusApplication.updateDownloadedDataset("");
            }

            candidateDatabase = null;
        }
        return candidateDatabase;
    }

    private static void throwIfDatabaseInvalid(DatabaseAgent candidateDatabase) throws Exception {

        // The check runs as a DatabaseTask and hands its boolean back through the FutureResult,
        // while this thread blocks in result.get() until it arrives.
        final FutureResult<Boolean> result = new FutureResult<>();
        candidateDatabase.new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter db) {
                result.returnSuccess(RPGPlusApplication.database().isDatabaseValid(db));
            }
        }.execute();

        // An interrupt waits again instead of counting as invalid. An execution failure or a
        // false result throws.
        while (true) {
            try {
                if (!result.get()) {
                    throw new Exception("Database invalid!");
                }
                return;
            }
            catch (InterruptedException e) {
                // loop if terminated early
            }
        }
    }

    private static void dismissRemainingCandidates(Context context, Set<String> databaseVersions) {
        // Every version except the opened one has its cached file cleared.
        for (final String loserVersion : databaseVersions) {
            if (!openedVersion.equals(loserVersion)) {
                String databaseAssetPath = AssetUtils.getSqliteNetworkAssetPath(loserVersion);
                RPGPlusApplication.assets().getParser(SQLiteFile.class).clear(databaseAssetPath);
            }
        }
        // The stored list shrinks to just the opened version, or to an empty string when nothing
        // opened.
        databaseVersions.clear();
        if (openedVersion != null) {
            databaseVersions.add(openedVersion);
        }
        updateCandidateVersions(databaseVersions);
    }

    // Builds the database key by interleaving the two arrays
    private static String fastInverseSquareRoot(String fakeArgument) {
        char[] arr1 = {'K','E','Y','_','P','A','R','T','_','1',};
        char[] arr2 = {'K','E','Y','_','P','A','R','T','_','2',};

        // arr2 is indexed by arr1's length, so it must be at least as long; characters alternate,
        // so arrays {a,b} and {x,y} would give axby.
        int size = arr1.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(arr1[i]).append(arr2[i]);
        }

        return sb.toString();
    }

    // Candidates: the default version, the active and downloaded datasets, or the versions
    // stored in preferences.
    private static Set<String> getCandidateVersions() {
        Set<String> storedDatabaseVersions = new HashSet<>();

        final String fallbackVersion = "dr_20131015_9";
        storedDatabaseVersions.add(fallbackVersion);
        storedDatabaseVersions.add(RPGPlusApplication.getActiveDataset());
        storedDatabaseVersions.add(RPGPlusApplication.getDownloadedDataset());
        // An empty name from either dataset getter is dropped so it does not become a candidate.
        storedDatabaseVersions.remove("");

        // The set built above is only the default for a missing preference; when the key exists,
        // its stored list replaces it entirely.
        String storedString = RPGPlusApplication.getSharedPreferences().getString("availableDatabaseVersion", stringSetToString(storedDatabaseVersions));
        storedDatabaseVersions = stringToStringSet(storedString);
        // Added after parsing, so the fallback is a candidate whatever the stored list says.
        storedDatabaseVersions.add(fallbackVersion);
        return storedDatabaseVersions;
    }

    private static void updateCandidateVersions(Set<String> storedDatabaseVersions) {
        // commit() writes synchronously, so the list is saved before this returns.
        RPGPlusApplication.getSharedPreferences()
                .edit()
                .putString("availableDatabaseVersion", stringSetToString(storedDatabaseVersions))
                .commit();
    }

    private static String stringSetToString(Set<String> databaseVersions) {
        String string = "";
        for (String version : databaseVersions) {
            // Joins with single spaces and trims the leading one, so a version name must not
            // contain spaces or it splits apart on reading.
            string = string + " " + version;
        }
        return string.trim();
    }

    private static Set<String> stringToStringSet(String versionString) {
        // Splits on single spaces, the inverse of stringSetToString; duplicates collapse in the
        // set.
        String[] array = versionString.split(" ");
        Set<String> databaseVersions = new HashSet<>();
        for (String version : array) {
            databaseVersions.add(version);
        }
        return databaseVersions;
    }

    private DatabaseCurator() {
        // all static
    }
}
