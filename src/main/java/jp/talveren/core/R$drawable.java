package jp.talveren.core;

/** drawable resources definitions. */
public final class R$drawable {
    /**
     * Resource id of the launcher icon drawable.
     */
    public static final int ic_launcher = 2130837811;
}
