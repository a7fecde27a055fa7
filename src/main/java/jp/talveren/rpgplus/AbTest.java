/*
 * Parses a test-values string such as ["cat:0","x:1"] and, unless it is null, writes animation
 * flags from its cat entry into the given preferences.
 */
package jp.talveren.rpgplus;

public class AbTest {

    private static final String logTag = AbTest.class.getCanonicalName();

    public void updateAbTestValues(AsyncSharedPreferences preferences, String testValues) {
        boolean catYes = true;
        if (testValues != null) {
            testValues = testValues.replace("[", "");
            testValues = testValues.replace("]", "");
            testValues = testValues.replace("\"", "");
            // Brackets and quotes are stripped first, so ["cat:0","x:1"] becomes cat:0,x:1 and
            // splits into cat:0 and x:1.
            String[] values = testValues.split(",");
            for (String valueString : values) {
                String[] keyValue = valueString.split(":");
                if ("cat".equals(keyValue[0])) {
                    // Only a value of exactly "1" keeps catYes true; a later cat entry overrides
                    // an earlier one, and with no cat entry catYes stays true.
                    catYes = "1".equals(keyValue[1]);
                }
            }
            if (catYes) {
                preferences.edit().putBoolean("showAnimationSetting", true);
            } else {
                preferences.edit().putBoolean("showAnimation", false);
                preferences.edit().putBoolean("showAnimationSetting", false);
            }
        }
    }
}
