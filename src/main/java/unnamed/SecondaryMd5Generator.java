/*
 * Provides one shared Md5Generator, built at class initialization from two fixed character arrays
 * and a third constructor argument.
 */
package unnamed;

import jp.talveren.core.md5.Md5Generator;

public class SecondaryMd5Generator extends Md5Generator
{
    private static final char[] keys = new char[]{'K', 'E', 'Y', '_', 'P', 'A'};
    private static final char[] secondKeys = new char[]{'K', 'E', 'Y', '_', 'P', 'A'};
    /**
     * Must stay after both arrays, or the constructor would receive null arrays.
     */
    private static final SecondaryMd5Generator instance = new SecondaryMd5Generator();

    /**
     * @return a singleton instance of this class
     */
    public static SecondaryMd5Generator getInstance()
    {
        return instance;
    }

    private SecondaryMd5Generator()
    {
        super(keys, secondKeys, "");
    }
}
