/*
 * Checks a player record against an MD5 sent with it, and hashes game data changes and shared game
 * properties with two other generators.
 */
package jp.talveren.rpgplus.controllers.communication;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.utils.DragonRealmsMd5Generator;

import unnamed.SignatureGenerator;
import unnamed.TertiaryMd5Generator;

public class PlayerMd5Generator {

    /**
     * Builds one comma-separated string from a fixed prefix followed by the player fields in a
     * fixed order, hashes it and compares the result with md5; field order and formatting must
     * match whatever produced md5, or every check fails.
     */
    public static boolean doesPlayerMD5Match(String md5, Player player) {
        final DragonRealmsMd5Generator dragonRealmsMd5 = DragonRealmsMd5Generator.getInstance();
        final StringBuilder dataToHash = new StringBuilder();
        dataToHash.append("PLAYER_MD5_SECRET_PART1-").append("PLAYER_MD5_SECRET_PART2-").append("PLAYER_MD5_SECRET_PART3-").append("PLAYER_MD5_SECRET_PART4").append(',');
        dataToHash.append(player.mMaxEnergy).append(',');
        dataToHash.append(player.mLastUpdateEnergyValue).append(',');
        // Null times are written as the text null, and the booleans below as 1 or 0.
        dataToHash.append((player.mLastUpdateEnergyTime == null) ? "null" : player.mLastUpdateEnergyTime).append(',');
        dataToHash.append(player.mMaxStamina).append(',');
        dataToHash.append(player.mLastUpdateStaminaValue).append(',');
        dataToHash.append((player.mLastUpdateStaminaTime == null) ? "null" : player.mLastUpdateStaminaTime).append(',');
        dataToHash.append(player.mSoftCurrency).append(',');
        dataToHash.append(player.mFightCurrency).append(',');
        dataToHash.append(player.mHardCurrency).append(',');
        dataToHash.append(player.mProtectedSoftCurrency).append(',');
        dataToHash.append(player.mBankLevel).append(',');
        dataToHash.append(player.mSkillPoints).append(',');
        dataToHash.append(player.mLevel).append(',');
        dataToHash.append(player.mAttack).append(',');
        dataToHash.append(player.mDefense).append(',');
        dataToHash.append(player.mIsMainTutorialComplete ? "1" : "0").append(',');
        dataToHash.append(player.mIsBanned ? "1" : "0").append(',');
        dataToHash.append(player.mIsTestAccount ? "1" : "0").append(',');
        dataToHash.append(player.mClanSize).append(',');
        // The last game load time goes through the application's date formatter, so its text
        // depends on that formatter.
        final String playerTime = (player.mLastGameLoadTime == null) ? "null" : RPGPlusApplication.time().formatDate(player.mLastGameLoadTime);
        dataToHash.append(playerTime).append(',');
        dataToHash.append(player.mServerSequenceNum).append(',');
        dataToHash.append(player.mId);

        String salt = "";

        final String generatedMD5Str = dragonRealmsMd5.generateMd5(dataToHash.toString(), salt);
        // A null md5 never matches and gives false.
        return generatedMD5Str.equals(md5);
    }

    /**
     * Each helper delegates to the single instance of its own generator, separate from the one
     * used for the player check.
     */
    public static String generateGameDataChangesMd5(String gameDataChanges) {
        return TertiaryMd5Generator.getInstance().generateMd5(gameDataChanges);
    }

    public static String generateSharedGamePropertiesMd5(String gameProperties) {
        return SignatureGenerator.getInstance().generateMd5(gameProperties);
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private PlayerMd5Generator() {
    }
}
