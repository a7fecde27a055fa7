/*
 * Holds one lockbox drop row in ten public final fields, all assigned once by the constructor:
 * ids, a level range, an energy threshold, a drop rate, availability and client flags, and two
 * minimum-version strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class LockboxDrop extends DatabaseRow {

    public final int mId;
    public final int mEventId;
    public final int mMinLevel;
    public final int mMaxLevel;
    public final int mMinEnergyRequired;
    public final float mDropRate;
    public final boolean mIsAvailable;
    /**
     * Versions are kept as raw strings, and nothing here parses or compares them.
     */
    public final String mMinDataVersion;
    public final String mMinClientVersion;
    public final boolean mIsForClient;

    /**
     * The parameter order differs from LockBox, because the level range comes before minEnergy, so
     * arguments copied between the two constructors must be reordered.
     */
    public LockboxDrop(int id, int eventId, int minLevel, int maxLevel, int minEnergy, float dropRate, boolean isAvailable, String minDataVersion, String minClientVersion, boolean isForClient) {
        this.mId = id;
        this.mEventId = eventId;
        this.mMinLevel = minLevel;
        this.mMaxLevel = maxLevel;
        this.mMinEnergyRequired = minEnergy;
        this.mDropRate = dropRate;
        this.mIsAvailable = isAvailable;
        this.mMinDataVersion = minDataVersion;
        this.mMinClientVersion = minClientVersion;
        this.mIsForClient = isForClient;
    }

}
