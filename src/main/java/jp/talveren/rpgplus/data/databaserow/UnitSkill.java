/*
 * Holds one unit skill record with its type, level, target rules, proc chance, faction, display
 * text, sound and visual settings, an amount with a percent flag, and a priority, plus release
 * gating. It declares no column enum.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the unit_skills table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class UnitSkill extends DatabaseRow {

    public int mId;
    public String mType;
    public int mLevel;
    public String mAttribute;
    public String mTarget;
    public String mTargetSelection;
    public float mProcChance;
    public String mFaction;
    public String mDisplayName;
    public String mDescription;
    public String mBaseCacheKey;
    public String mSoundBaseCacheKey;
    public float mSoundDelay;
    public String mVisualType;
    public int mVisualAndOffsetX;
    public int mVisualAndOffsetY;
    public float mVisualAndScale;
    /**
     * mAmount and mIsPercent are stored separately, and this class applies neither.
     */
    public float mAmount;
    public boolean mIsPercent;
    public int mPriority;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
