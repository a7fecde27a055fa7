package jp.talveren.core.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

import jp.talveren.core.io.IoUtil;
import jp.talveren.core.sharedpreferences.SharedPreferencesConfig;

import unnamed.PrimaryMd5Generator;

/**
 * UUIDGenerator.
 *
 *
 */
public class UuidGenerator {

    /** Log TAG. */
    private static final String LOG_TAG = UuidGenerator.class.getSimpleName();

    /** file whose content is combined with the id when deriving a new uuid. */
    private static final String CRIMECITY_UUID_FILE =
            Environment.getExternalStorageDirectory() + "/funzio/crimecity/uuid";

    /** uuid file. */
    private static final String UUID_FILE = Environment.getExternalStorageDirectory()
            + "/funzio/uuid";

    /**
     * Repeat attempts to write UUID to device.
     *
     * @param uuid is the uuid
     * @param prefs preferences
     */
    private static void saveUuidWithRetry(final String uuid, final SharedPreferences prefs) {
        boolean retry = true;

        // Up to five commits, sleeping 10 ms after each failure, so at most about 50 ms of sleep
        // in total. An interrupt is swallowed and the loop keeps going.
        for (int i = 0; retry && i < 5; ++i) {
            retry = !commitUuidToPreferences(uuid, prefs);

            if (retry) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // keep retrying anyway
                }
            }
        }

        // A failure is only logged. Callers still use the uuid even though it never reached
        // preferences.
        if (retry) {
            Log.e(LOG_TAG, "Failed to save the UUID to shared preferences.");
        }
    }

    /**
     * checks if uuid has already been generated or not.
     *
     * @param context Context
     * @return true if uuid is generated before ,false if not
     */
    public static boolean isUuidGenerated(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesConfig.SHARED_PREFS_FILE,
                SharedPreferencesConfig.getSharedPrefsMode());

        String uuid = readUuidFromPreferences(prefs);
        String uuidFile = readUuidFile();

        // True when either store has a value, even if the two differ.
        return !(uuid == null && uuidFile == null);
    }

    /**
     * Derives a uuid from the id with md5 when external storage is available.
     *
     * @param id the device's Android ID
     * @return md5 uuid, or the id itself without external storage
     */
    private static String deriveUuid(final String id) {
        // Without external storage the Android ID is returned unhashed, so the uuid's form depends
        // on the storage state when it is first made.
        if (IoUtil.hasExternalStorage()) {
            PrimaryMd5Generator md5 = PrimaryMd5Generator.getInstance();
            String fileId = IoUtil.readFile(CRIMECITY_UUID_FILE);

            // With no file content, a random value is mixed in, so the result cannot be rebuilt
            // from the id alone.
            if (fileId == null) {
                fileId = UUID.randomUUID().toString();
            }

            return md5.generateMd5(id, fileId);
        }
        return id;
    }

    /**
     * returns UUID string from uuid file.
     *
     * @return UUID String
     */
    private static String readUuidFile() {
        return IoUtil.readFile(UUID_FILE);
    }

    /**
     * reads uuid from shared preferences.
     *
     * @param prefs SharedPrefs object
     * @return uuid, or null if missing or empty
     */
    private static String readUuidFromPreferences(final SharedPreferences prefs) {
        String uuid = prefs.getString(SharedPreferencesConfig.UUID_SHARED_PREFERENCES_KEY, null);
        // An empty stored string counts as missing, so getUuid will restore or regenerate it.
        if (uuid == null || uuid.length() == 0) {
            return null;
        }
        return uuid;
    }

    /**
     * writes uuid to file.
     *
     * @param uuid uuid String
     * @return true is if success,false if not
     */
    private static boolean writeUuidFile(final String uuid) {
        return IoUtil.saveToExternalStorage(UUID_FILE, uuid);
    }

    /**
     * saves uuid to shared preferences.
     *
     * @param uuid uuid
     * @param prefs SharedPrefs object
     * @return true if the uuid is saved to shared prefs.
     */
    private static boolean commitUuidToPreferences(final String uuid, final SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SharedPreferencesConfig.UUID_SHARED_PREFERENCES_KEY, uuid);
        // commit() writes synchronously and reports success, which the retry loop depends on.
        return editor.commit();
    }

    /**
     * Returns the uuid kept in preferences or the uuid file, generating a new one if neither has it.
     *
     * @param context Context
     * @return uuid
     */
    public static String getUuid(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesConfig.SHARED_PREFS_FILE,
                SharedPreferencesConfig.getSharedPrefsMode());

        String uuid = readUuidFromPreferences(prefs);
        String uuidFile = readUuidFile();

        // Preferences win over the file. A missing or differing file is overwritten, and the write
        // result is ignored.
        if (uuid != null) {
            if (uuidFile == null || !uuidFile.equals(uuid)) {
                writeUuidFile(uuid);
            }
        } else {
            // Only the file has a value, so it is copied back into preferences.
            if (uuidFile != null) {
                uuid = uuidFile;
                saveUuidWithRetry(uuid, prefs);
            } else {
                // Neither store has a value. A new uuid is derived and written to the file first,
                // then to preferences.
                uuid = deriveUuid(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                writeUuidFile(uuid);
                saveUuidWithRetry(uuid, prefs);
            }
        }

        return uuid;
    }

    private UuidGenerator() {
    }

    /**
     * Sets the uuid.
     *
     * @param context Context
     * @param uuid UUID
     */
    public static void setUuid(final Context context, final String uuid) {
        SharedPreferences prefs = context.getSharedPreferences(SharedPreferencesConfig.SHARED_PREFS_FILE,
                SharedPreferencesConfig.getSharedPrefsMode());

        // Both stores are overwritten unconditionally, whatever they held before.
        writeUuidFile(uuid);
        saveUuidWithRetry(uuid, prefs);
    }

}
