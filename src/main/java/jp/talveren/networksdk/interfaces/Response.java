package jp.talveren.networksdk.interfaces;

/**
 * Marks a parsed server reply that a {@link Request} produces and its listener receives.
 */
public interface Response {
}
