/*
 * Supplies one eagerly created Md5Generator whose constructor receives two fixed character arrays
 * and a fixed string.
 */
package unnamed;

import jp.talveren.core.md5.Md5Generator;

public class TertiaryMd5Generator extends Md5Generator
{
    private static final char[] keyFirst = new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T'};
    private static final char[] keySecond = new char[]{'K', 'E', 'Y', '_', 'P', 'A', 'R', 'T'};
    /**
     * Placed after the arrays because static fields initialize in order; declared earlier, the
     * constructor would see the arrays as null.
     */
    private static final TertiaryMd5Generator instance = new TertiaryMd5Generator();

    /**
     * @return a singleton instance of this class
     */
    public static TertiaryMd5Generator getInstance()
    {
        return instance;
    }

    private TertiaryMd5Generator()
    {
        super(keyFirst, keySecond, "SECRET_PLACEHOLDER");
    }
}
