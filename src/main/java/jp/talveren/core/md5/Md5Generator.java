/*
 * Joins the given texts, hashes them with the standard MessageDigest MD5 and renders the 16-byte
 * digest as hex. The salt is only stored and handed out, so callers decide whether to include it
 * among the parts.
 */
package jp.talveren.core.md5;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base of the app's MD5 generators. Each subclass is a singleton holding its own keys and salt.
 * The hash covers only the text it is given: the keys stay with the subclasses as they are and
 * take no part in it.
 */
public abstract class Md5Generator {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final String mSalt;

    /**
     * @param firstKey first part of the generator's key, not used in the hash
     * @param secondKey second part of the generator's key, not used in the hash
     * @param salt the salt that callers may add to the hashed text through {@link #getSalt()}
     */
    protected Md5Generator(final char[] firstKey, final char[] secondKey, final String salt) {
        mSalt = salt;
    }

    /**
     * @return the salt given by the subclass
     */
    public String getSalt() {
        return mSalt;
    }

    /**
     * Computes the MD5 of the given parts joined in order, with no separator. A null part is
     * hashed as the text "null".
     *
     * @param parts the texts to hash
     * @return the digest as 32 lower-case hex digits
     */
    public String generateMd5(final String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            // With no separator, ("ab", "c") and ("a", "bc") give the same hash.
            text.append(part);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 fixes the bytes whatever the device's default charset, so non-ASCII text
            // hashes the same on every device.
            byte[] hash = digest.digest(text.toString().getBytes(Charset.forName("UTF-8")));
            char[] hex = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                // The mask removes the sign extension of the signed byte: 0xAB is -85, -85 >> 4 is
                // -6, and -6 & 0x0f is 10, the digit 'a'.
                hex[2 * i] = HEX[(hash[i] >> 4) & 0x0f];
                hex[2 * i + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // every Java and Android runtime provides MD5
            throw new IllegalStateException(e);
        }
    }
}
