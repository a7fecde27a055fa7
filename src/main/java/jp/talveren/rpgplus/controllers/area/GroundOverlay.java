/*
 * Plain data holder with public fields, filled when a map file is read.
 */
package jp.talveren.rpgplus.controllers.area;

/**
 * A ground overlay read from a map file: its type, drawing order and density.
 */
public class GroundOverlay {
    public String mType;
    public int mIndex;
    public int mDensity;
}
