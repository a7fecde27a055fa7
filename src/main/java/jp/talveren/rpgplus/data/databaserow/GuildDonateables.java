package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the guild_donateables table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 */
public class GuildDonateables extends DatabaseRow {

    public String mDonateType;
    public int mDonateTypeId;
    public boolean mIsAvailable;
}
