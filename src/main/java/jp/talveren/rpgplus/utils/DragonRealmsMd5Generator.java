/*
 * Configures the shared Md5Generator with two fixed key arrays and a fixed string, and exposes one
 * eagerly built instance.
 */
package jp.talveren.rpgplus.utils;

import jp.talveren.core.md5.Md5Generator;

/**
 * The MD5 generator of the game protocol: request bodies, the session hash and the player hash.
 */
public class DragonRealmsMd5Generator extends Md5Generator {
    private static final char[] keyFirst = new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', '1'};
    private static final char[] keySecond = new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T', '_', '2'};
    /**
     * Created during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final DragonRealmsMd5Generator instance = new DragonRealmsMd5Generator();

    /**
     * @return a singleton instance of this class
     */
    public static DragonRealmsMd5Generator getInstance() {
        return instance;
    }

    /**
     * Private, so the static instance is the only one and every caller shares the same keys.
     */
    private DragonRealmsMd5Generator() {
        super(keyFirst, keySecond, "SECRET_PLACEHOLDER");
    }
}
