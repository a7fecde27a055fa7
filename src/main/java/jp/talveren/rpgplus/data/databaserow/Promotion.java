/*
 * Holds one promotion record with naming, presentation strings, a display order, a start date and
 * duration, and release gating. Unlike most rows here it declares no ColumnName enum, so this
 * class names no column strings.
 */
package jp.talveren.rpgplus.data.databaserow;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the promotions table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class Promotion extends DatabaseRow {

    public int mId;
    public String mName;
    public String mDisplayName;
    public String mDescription;
    public String mType;
    public String mSize;
    public String mBackground;
    public String mCustomBackground;
    public String mCustomTarget;
    public String mDialogTitle;
    public String mDialogDescription;
    public int mDisplayOrder;
    /**
     * A java.util.Date that is null until assigned. mDurationHours below is whole hours, and no
     * end date is derived here.
     */
    public Date mStartDate;
    public int mDurationHours;
    public String mMinDataVersion;
    public String mMinClientVersion;
    public boolean mIsAvailable;
    public boolean mIsForClient;
}
