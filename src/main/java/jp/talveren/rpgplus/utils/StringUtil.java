/*
 * Null-tolerant string helpers that turn null into "" so callers can display or concatenate the
 * result directly.
 */
package jp.talveren.rpgplus.utils;

/**
 * Text helpers.
 */
public class StringUtil {

    /**
     * @return the text, or "" for null
     */
    public static String checkValue(String value) {
        // Use this where a view must not receive null text.
        return value == null ? "" : value;
    }

    /**
     * @return the text with each underscore replaced by a space ("not_enough_gold" gives
     *         "not enough gold"), or "" for null
     */
    public static String underScore2Space(String value) {
        return value == null ? "" : value.replace('_', ' ');
    }
}
