package jp.talveren.dragonrealms;

/**
 * Holds only the nested class permission, which keeps the permission name constant.
 */
public final  class Manifest {

    public static final class permission {
        /**
         * The permission name is the package name followed by ".permission.C2D_MESSAGE".
         */
        public static final String C2D_MESSAGE = "jp.talveren.dragonrealms.permission.C2D_MESSAGE";
    }
}
