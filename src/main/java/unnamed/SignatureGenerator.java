/*
 * A single shared instance of an Md5Generator subclass, created when the class loads and returned
 * by getInstance. The private constructor passes two fixed character arrays and a fixed string to
 * the parent.
 */
package unnamed;

import jp.talveren.core.md5.Md5Generator;

public class SignatureGenerator extends Md5Generator {
    private static final char[] firstKey = new char[]{'K', 'E', 'Y', '_', 'O', 'N', 'E', '_'};
    private static final char[] secondKey = new char[]{'K', 'E', 'Y', '_', 'T', 'W', 'O', '_'};
    private static final SignatureGenerator instance = new SignatureGenerator();

    public static SignatureGenerator getInstance() {
        return instance;
    }

    private SignatureGenerator() {
        super(firstKey, secondKey, "SIGNATURE_SECRET_PLACEHOLDER");
    }
}
