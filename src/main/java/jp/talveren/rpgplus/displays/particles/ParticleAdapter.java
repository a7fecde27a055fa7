/*
 * Holds the stage a scene's particles are shown on, set by setSurface and cleared by dispose, next
 * to a static throttle switch.
 */
package jp.talveren.rpgplus.displays.particles;

import jp.talveren.rpgplus.RPGPlusStage;

/**
 * Ties a scene's particle effects to the stage that shows them. With FRAME_THROTTLE set, particles
 * count two frames for each step, so they run their course in half the steps.
 */
public class ParticleAdapter {

    /**
     * Static, so one setting is shared by every adapter.
     */
    public static boolean FRAME_THROTTLE = false;

    private RPGPlusStage surface;

    public void setSurface(RPGPlusStage surface) {
        this.surface = surface;
    }

    public void dispose() {
        surface = null;
    }
}
