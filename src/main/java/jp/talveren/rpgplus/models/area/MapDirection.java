/*
 * Declaration order matters: the eight headings run 45 degrees apart from NORTH, with INVALID
 * last, so degrees / 45 equals each heading's ordinal. Both the random pick and the rotation
 * depend on that.
 */
package jp.talveren.rpgplus.models.area;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * The eight compass headings on the map, in degrees clockwise from north, with their
 * abbreviations ("NE", "SW", ...).
 */
public enum MapDirection {
    NORTH(0, "N"),
    NORTHEAST(45, "NE"),
    EAST(90, "E"),
    SOUTHEAST(135, "SE"),
    SOUTH(180, "S"),
    SOUTHWEST(225, "SW"),
    WEST(270, "W"),
    NORTHWEST(315, "NW"),
    INVALID(-1, "");

    public final int degrees;
    public final String abbrev;

    MapDirection(int degrees, String abbrev) {
        this.degrees = degrees;
        this.abbrev = abbrev;
    }

    /**
     * @return the heading with the abbreviation, or INVALID
     */
    public static MapDirection forAbbreviation(String abbrev) {
        // The match is case-sensitive, and a null abbrev matches nothing, so the method returns
        // INVALID.
        for (MapDirection direction : values()) {
            if (direction != INVALID && direction.abbrev.equals(abbrev)) {
                return direction;
            }
        }
        return INVALID;
    }

    /**
     * @return one of the eight headings, at random
     */
    public static MapDirection getRandomWalkDirection() {
        // nextInt(INVALID.ordinal()) is nextInt(8), which gives ordinals 0 to 7 and never INVALID.
        return values()[RPGPlusApplication.random().nextInt(INVALID.ordinal())];
    }

    public MapDirection rotateClockwise90() {
        return rotate(90);
    }

    public MapDirection rotate180() {
        return rotate(180);
    }

    private MapDirection rotate(int by) {
        if (this == INVALID) {
            return INVALID;
        }
        // WEST rotated by 180: (270 + 180) % 360 = 90, and 90 / 45 = 2, which is EAST.
        return values()[((degrees + by) % 360) / 45];
    }
}
