/*
 * Same shape as ArchiveMember: an archive id plus a type string and an id within that type, here
 * naming a target.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the archive_targets table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class ArchiveTarget extends DatabaseRow {

    public int mId;
    public int mArchiveId;
    public String mType;
    public int mTypeId;
}
