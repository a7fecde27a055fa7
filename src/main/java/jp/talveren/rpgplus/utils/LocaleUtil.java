/*
 * Gives the currency code of the device's default locale, falling back to "USD" when the JDK
 * cannot map the locale to a currency.
 */
package jp.talveren.rpgplus.utils;

import java.util.Currency;
import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtil {

    /**
     * @return the ISO 4217 code of the device locale's currency, or "USD" where the locale names
     *         no country
     */
    public static String getCurrencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            // Currency.getInstance throws this for a locale whose country is missing or unknown,
            // such as a language-only locale.
            return "USD";
        }
    }
}
