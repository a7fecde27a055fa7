package jp.talveren.dragonrealms;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
