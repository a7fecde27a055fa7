package jp.talveren.rpgplus.fragments.more;

/**
 * Empty class with no members or behavior.
 */
public class HelpDialog$1 {}
