/*
 * Plain data holder; mScale starts at 1.0, so an unscaled poster keeps its size.
 */
package jp.talveren.rpgplus.controllers.area;

/**
 * A poster read from a map file: its image, drawing order, position and scale.
 */
public class Poster {
    public String mImage;
    public int mIndex;
    public int mX;
    public int mY;
    public float mScale = 1.0f;
}
