package jp.talveren.rpgplus.activities.map;

/**
 * Marker type of MapObjectComparator's public constructor, which MapScene calls with null.
 */
public class MapScene$1 {
}
