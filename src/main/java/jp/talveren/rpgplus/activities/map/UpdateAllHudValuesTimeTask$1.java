package jp.talveren.rpgplus.activities.map;

/**
 * Marker type of ErrorLogListener's public constructor, which UpdateAllHudValuesTimeTask calls
 * with null.
 */
public class UpdateAllHudValuesTimeTask$1 {
}
