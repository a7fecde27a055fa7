/*
 * Formats invite codes into dash-separated groups of three characters for display.
 */
package jp.talveren.rpgplus.utils;

/**
 * Invite ("mafia") codes.
 */
public class MafiaCodeUtil {

    private static final int GROUP_LENGTH = 3;

    /**
     * Splits a code into groups of three, as the three input fields take it: "123456789" gives
     * "123-456-789". Null gives "".
     */
    public static String formatCode(String code) {
        if (code == null) {
            return "";
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < code.length(); i += GROUP_LENGTH) {
            if (i > 0) {
                formatted.append('-');
            }
            // The last group takes whatever is left, so "12345" gives "123-45". An empty code
            // gives "", because the loop never runs.
            formatted.append(code, i, Math.min(code.length(), i + GROUP_LENGTH));
        }
        return formatted.toString();
    }
}
