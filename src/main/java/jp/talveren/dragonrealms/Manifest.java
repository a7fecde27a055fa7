package jp.talveren.dragonrealms;

/**
 * Declares no members; the permission name constant is kept in Manifest$permission.
 */
public final  class Manifest {
}
