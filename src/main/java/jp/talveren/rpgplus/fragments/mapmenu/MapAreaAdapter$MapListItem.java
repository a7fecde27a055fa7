package jp.talveren.rpgplus.fragments.mapmenu;

import jp.talveren.rpgplus.data.databaserow.Area;

/**
 * One area of the map menu's pages.
 */
public class MapAreaAdapter$MapListItem {

    public final Area area;

    public MapAreaAdapter$MapListItem(Area area) {
        this.area = area;
    }
}
