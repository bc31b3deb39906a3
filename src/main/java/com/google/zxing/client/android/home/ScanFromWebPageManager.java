package com.google.zxing.client.android.home;

import android.net.Uri;

import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A scan asked for by a web page through a zxing://scan/ or http://zxing.appspot.com/scan link.
 * The link's "ret" parameter is the page to open with the result, with placeholders for it; with
 * a "raw" parameter {CODE} gets the raw text instead of the display text.
 */
public final class ScanFromWebPageManager {

    private final String returnUrlTemplate;
    private final boolean returnRaw;

    public ScanFromWebPageManager(Uri inputUri) {
        returnUrlTemplate = inputUri.getQueryParameter("ret");
        returnRaw = inputUri.getQueryParameter("raw") != null;
    }

    public boolean isScanFromWebPage() {
        return returnUrlTemplate != null;
    }

    /**
     * Fills {CODE}, {RAWCODE}, {FORMAT}, {TYPE} and {META} with the URL-encoded result.
     */
    public String buildReplyURL(Result rawResult, ResultHandler resultHandler) {
        String url = returnUrlTemplate;
        url = replace(url, "{CODE}", returnRaw ? rawResult.getText() : resultHandler.getDisplayContents());
        url = replace(url, "{RAWCODE}", rawResult.getText());
        url = replace(url, "{FORMAT}", rawResult.getBarcodeFormat().toString());
        url = replace(url, "{TYPE}", resultHandler.getType().toString());
        url = replace(url, "{META}", String.valueOf(rawResult.getResultMetadata()));
        return url;
    }

    private static String replace(String template, String placeholder, CharSequence value) {
        return template.replace(placeholder, URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
    }
}
