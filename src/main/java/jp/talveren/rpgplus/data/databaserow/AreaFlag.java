/*
 * Attaches one named flag to an area by id; the row holds only its id, the area id and the name.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the area_flags table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class AreaFlag extends DatabaseRow {

    public int mId;
    public int mAreaId;
    public String mName;
}
