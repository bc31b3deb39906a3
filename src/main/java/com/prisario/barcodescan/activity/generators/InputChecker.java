package com.prisario.barcodescan.activity.generators;

import android.util.Patterns;

/**
 * Checks and tidies the text typed into the generator forms.
 */
public class InputChecker {

    /**
     * True for null or text of spaces only, which would give an empty code.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * One-line summary: line breaks and runs of whitespace become one space.
     */
    public static String normalize(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    public static boolean isValidEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
