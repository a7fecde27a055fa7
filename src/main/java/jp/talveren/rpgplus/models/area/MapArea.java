package jp.talveren.rpgplus.models.area;

/**
 * The cells a map object covers: its top-left location and its size.
 */
public class MapArea {

    public MapLocation mLocation = new MapLocation(0, 0);
    public MapSize mSize = new MapSize(1, 1);
}
