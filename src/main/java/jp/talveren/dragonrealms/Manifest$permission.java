package jp.talveren.dragonrealms;

public final class Manifest$permission {
    /**
     * The permission name is the package name followed by ".permission.C2D_MESSAGE".
     */
    public static final String C2D_MESSAGE = "jp.talveren.dragonrealms.permission.C2D_MESSAGE";
}
