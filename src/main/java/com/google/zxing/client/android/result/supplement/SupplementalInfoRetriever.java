/*
 * Fetches the title of a scanned web page and shows it in a TextView. maybeInvokeRetrieval checks
 * the supplemental preference and the result type, then starts a background thread that calls
 * fetchTitle and posts any non-null title to the view. fetchTitle reads at most about 64K
 * characters with five-second timeouts, finds the first title element by regex and decodes its
 * HTML. On a read failure it returns null, and the view is left as it was.
 */
package com.google.zxing.client.android.result.supplement;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * With the supplemental setting on, shows the title of a scanned web page under the result.
 */
public final class SupplementalInfoRetriever {

    /**
     * Captures the text of the first title tag, with attributes allowed. A title that contains
     * another tag does not match.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final int MAX_CHARS = 64 * 1024;
    private static final int TIMEOUT_MS = 5000;

    private SupplementalInfoRetriever() {
    }

    public static void maybeInvokeRetrieval(TextView textView, ParsedResult result, HistoryManager historyManager, Context context) {
        // Reads the app's default shared-preferences file, which is named after the package with
        // _preferences appended.
        boolean enabled = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean(PreferencesUtils.KEY_SUPPLEMENTAL, false);
        if (!enabled || !(result instanceof URIParsedResult)) {
            return;
        }
        String uri = ((URIParsedResult) result).getURI();
        // Network access has to stay off the main thread, so the fetch runs on its own thread,
        // which captures uri and textView.
        new Thread(() -> {
            String title = fetchTitle(uri);
            if (title != null) {
                // setText must run on the UI thread, so the update is posted to the view.
                textView.post(() -> textView.setText(title));
            }
        }).start();
    }

    private static String fetchTitle(String uri) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            StringBuilder page = new StringBuilder();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                char[] buffer = new char[4096];
                int read;
                // The limit is checked before each read, so the page can overrun MAX_CHARS by up
                // to one 4096-character buffer. A read of -1 at end of stream ends the loop.
                while (page.length() < MAX_CHARS && (read = reader.read(buffer)) > 0) {
                    page.append(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            Matcher matcher = TITLE.matcher(page);
            // Html.fromHtml turns entities such as &amp; into characters, and trim drops the
            // surrounding whitespace.
            return matcher.find() ? Html.fromHtml(matcher.group(1)).toString().trim() : null;
        } catch (IOException | ClassCastException e) {
            // Not an http(s) address, or the page could not be read.
            return null;
        }
    }
}
