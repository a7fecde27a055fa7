/*
 * Holds the resource ID of the launcher icon drawable.
 */
package jp.talveren.inappbilling;

public final class R$drawable {
    public static final int ic_launcher = 2130837811;
}
