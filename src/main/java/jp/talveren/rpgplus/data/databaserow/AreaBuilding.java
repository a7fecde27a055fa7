/*
 * Places one building, by id, in one area at isometric x and y with a direction, all held as ints.
 */
package jp.talveren.rpgplus.data.databaserow;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row of the area_buildings table.
 * Each field holds the column of the same name in snake case (mDisplayName from display_name).
 * A row that was not found keeps mId 0.
 */
public class AreaBuilding extends DatabaseRow {

    public int mId;
    public int mAreaId;
    public int mBuildingId;
    public int mIsoX;
    public int mIsoY;
    public int mIsoDirection;
}
