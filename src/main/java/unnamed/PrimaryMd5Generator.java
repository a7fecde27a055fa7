/*
 * Provides one shared Md5Generator, built eagerly at class initialization from two fixed character
 * arrays and a fixed string.
 */
package unnamed;

import jp.talveren.core.md5.Md5Generator;

public class PrimaryMd5Generator extends Md5Generator
{
    private static final char[] keyFirst = new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T'};
    private static final char[] keySecond = new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T'};
    /**
     * Declared after the arrays so that they are already set when the constructor reads them.
     */
    private static final PrimaryMd5Generator instance = new PrimaryMd5Generator();

    /**
     * @return a singleton instance of this class
     */
    public static PrimaryMd5Generator getInstance()
    {
        return instance;
    }

    private PrimaryMd5Generator()
    {
        super(keyFirst, keySecond, "SECRET_PLACEHOLDER");
    }
}
