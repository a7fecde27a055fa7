package jp.talveren.rpgplus.displays.lwf;

/**
 * Meant to be used with lwf movies to recognize animations and events, like a string but compile time checked.
 * 
 */
public enum AnimationEvent {
    /**
     * Keys are the raw event names sent by LWF movies. SFX and SHAKE are matched as prefixes, so
     * "sfx_boom" counts as a sound event.
     */
    DONE("done"), SFX("sfx"), HIT("hit"), LAUNCH("launch"), SHAKE("shake");

    private String key;
    public final static String SFX_PREFIX = "sfx_";
    public final static String SHAKE_PREFIX = "shake_";

    private AnimationEvent(String animEvent) {
        this.key = animEvent;
    }

    public String getKey() {
        return key;
    }

    public static boolean isAnimationDone(String event) {
        return event.equals(DONE.getKey());
    }

    /**
     * Is this event a sound event?
     */
    public static boolean isSoundEvent(String event) {
        // The match is on "sfx", not SFX_PREFIX, so an event named exactly "sfx" also matches.
        // Stripping four characters from it then throws.
        return event.startsWith(SFX.getKey());
    }

    /**
     * Is this event a hit event
     */
    public static boolean isHitEvent(String event) {
        // "launch" is reported as a hit too, so projectile launches use the same path as melee
        // hits.
        return event.equals(HIT.getKey()) || event.equals(LAUNCH.getKey());
    }

    /**
     * Is this event a screen shake event
     */
    public static boolean isShakeEvent(String event) {
        return event.startsWith(SHAKE.getKey());
    }
}
