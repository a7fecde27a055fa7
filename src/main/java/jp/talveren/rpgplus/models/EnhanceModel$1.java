package jp.talveren.rpgplus.models;

/**
 * Declares no fields or methods.
 */
public class EnhanceModel$1 {
}
