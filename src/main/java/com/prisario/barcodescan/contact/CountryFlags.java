package com.prisario.barcodescan.contact;

import java.util.Locale;

/**
 * Flag emoji of a two-letter region code, e.g. "DE" gives 🇩🇪.
 */
public class CountryFlags {

    /**
     * Each letter becomes its regional indicator symbol. Anything but two ASCII letters gives "".
     */
    public static String getFlag(String countryCode) {
        if (countryCode == null || !countryCode.matches("[A-Za-z]{2}")) {
            return "";
        }
        StringBuilder flag = new StringBuilder();
        for (char c : countryCode.toUpperCase(Locale.ROOT).toCharArray()) {
            flag.appendCodePoint(0x1F1E6 + c - 'A');
        }
        return flag.toString();
    }
}
