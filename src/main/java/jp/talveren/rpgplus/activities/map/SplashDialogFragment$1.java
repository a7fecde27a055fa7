package jp.talveren.rpgplus.activities.map;

/**
 * It declares no fields or methods, so it carries no state.
 */
public class SplashDialogFragment$1 {}
