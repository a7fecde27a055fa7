/*
 * Holds one lock box row in seven public final fields, each set once by the constructor: ids, an
 * energy threshold, a drop rate, a level range and an availability flag.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

public class LockBox extends DatabaseRow {

    public final int mId;
    public final int mEventId;
    public final int mMinEnergyRequired;
    public final float mDropRate;
    public final int mMinLevel;
    public final int mMaxLevel;
    public final boolean mIsAvailable;

    /**
     * Arguments are assigned in the same order as the fields are declared, with minEnergy stored
     * in mMinEnergyRequired.
     */
    public LockBox(int id, int eventId, int minEnergy, float dropRate, int minLevel, int maxLevel, boolean isAvailable) {
        mId = id;
        mEventId = eventId;
        mMinEnergyRequired = minEnergy;
        mDropRate = dropRate;
        mMinLevel = minLevel;
        mMaxLevel = maxLevel;
        mIsAvailable = isAvailable;
    }
}
