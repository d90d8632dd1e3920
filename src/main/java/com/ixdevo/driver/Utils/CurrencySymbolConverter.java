/*
 * Turns currency codes into display symbols with java.util.Currency, without throwing on bad
 * input.
 */
package com.ixdevo.driver.Utils;

import java.util.Currency;
import java.util.Locale;

public class CurrencySymbolConverter {

    /**
     * Symbol of an ISO 4217 code, e.g. "USD" gives "$". An unknown code is returned as it is, and
     * null gives "", so the result is never null.
     */
    public static String getCurrencySymbol(String currencyCode) {
        if (currencyCode == null) {
            return "";
        }
        try {
            // The code is trimmed and upper-cased first, so " usd" also resolves. getSymbol uses
            // the default locale, so the symbol can differ with the device language.
            return Currency.getInstance(currencyCode.trim().toUpperCase(Locale.ENGLISH)).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }
}
