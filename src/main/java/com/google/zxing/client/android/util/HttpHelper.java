package com.google.zxing.client.android.util;

import java.util.regex.Pattern;

/**
 * Recognises web addresses typed by the user.
 */
public final class HttpHelper {

    private static final Pattern URL_WITH_SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://\\S+$");

    private HttpHelper() {
    }

    /**
     * True when the text is a full URL with a scheme, such as "https://example.com"; false for
     * "www.example.com", which still needs one.
     */
    public static boolean isUrl(String text) {
        return text != null && URL_WITH_SCHEME.matcher(text.trim()).matches();
    }
}
