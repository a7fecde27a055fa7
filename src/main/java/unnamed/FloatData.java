/*
 * Mutable holder of a position, a velocity and a frame count.
 */
package unnamed;

public class FloatData {
    public float posX, posY, velocity;
    public int frames;

    public FloatData(float posX, float posY, float velocity, int frames) {
        this.posX = posX;
        this.posY = posY;
        this.velocity = velocity;
        this.frames = frames;
    }
}
