/*
 * Robolectric tests for the scan result page. Each page is opened through ScanResultActivity.start
 * with a zxing Result, the way the scanner does it. open builds the page from the intent that
 * start sends, and texts flattens the shown TextViews into one '|'-separated string for whole-page
 * comparisons. press taps a labelled button in the button grid, and opened reports the action and
 * data of the next started activity. setUp resets the stored clipboard, auto-open, custom-search,
 * engine and first-product-hint settings, which persist outside a test and would otherwise leak
 * between tests. The tests cover titles, rows and buttons per kind, copying, button actions,
 * custom search URLs, the product hint, history navigation, automatic copy and open, and folding
 * long content.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.google.zxing.client.result.ParsedResultType;
import com.prisario.barcodescan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

    /**
     * Sample contents, one per kind of page: a link, a Wi-Fi QR string and a 13-digit code that
     * open() tags as EAN_13.
     */
    private static final String URL = "https://example.com";
    private static final String WIFI = "WIFI:S:home;T:WPA;P:secret;;";
    private static final String EAN = "4006381333931";

    @Before
    public void setUp() {
        PreferencesUtils.setCopyToClipboard(false);
        PreferencesUtils.setAutoOpenWeb(false);
        // An empty URL means no custom search button, as the last check of the custom search test
        // shows.
        PreferencesUtils.setCustomProductSearch("");
        PreferencesUtils.setEngine("Google");
        // With the hint off, product pages open without a dialog; only the hint test turns it on.
        SpUtil.get().setFirstScanProduct(false);
        ScanResultActivity.isPaused = true;
    }

    /** Opens the result page as the scanner does, through start() and the intent it sends. */
    static ScanResultActivity open(String text, boolean fromHistory) {
        // A bare activity serves as the caller, and its shadow captures the intent that start()
        // sends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Exactly 13 digits choose EAN_13 and anything else QR_CODE; for example, EAN gives EAN_13
        // and "hello" gives QR_CODE. The raw bytes and points are null and the timestamp is 0.
        BarcodeFormat format = text.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE;
        ScanResultActivity.start(from, new Result(text, null, null, format, 0), fromHistory);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
        TestSupport.idle(0);
        return page;
    }

    /** The shown texts under a view, each followed by '|'. */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Only TextViews that are shown count, so hidden labels never appear in the output.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // Children are visited depth-first in index order, so the string follows layout order; for
        // example, a group with visible "Open" and "Share" gives "Open|Share|".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * findText returns the label, and the clickable button is its parent, so the click goes to the
     * parent.
     */
    private static void press(Activity page, String button) {
        ((View) TestSupport.findText(page.findViewById(R.id.btn_list), button).getParent()).performClick();
    }

    private static String opened(Activity page) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Returning null when nothing was started lets tests assert that no link or search opened.
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private static void assertPage(String text, String page) {
        ScanResultActivity result = open(text, false);
        // The parts are joined as title, format, content rows, then buttons, and the expected
        // strings below follow that order.
        assertEquals(page, texts(result.findViewById(R.id.type_text)) + texts(result.findViewById(R.id.type_format))
                + texts(result.findViewById(R.id.show_content_recyclerview)) + texts(result.findViewById(R.id.btn_list)));
    }

    @Test
    public void eachKindOpensWithItsTitleRowsAndButtons() {
        assertPage(URL, "Website|QR_CODE|https://example.com|Open|Share|");
        // A Wi-Fi page shows its fields as label and value pairs instead of the raw WIFI: string.
        assertPage(WIFI, "Wi-Fi|QR_CODE|Network|home|Security|WPA|Password|secret|Connect|Share|");
        assertPage(EAN, "Barcode|\uD83C\uDDE9\uD83C\uDDEA Germany EAN_13|4006381333931|Product search|Share|");
        assertPage("hello", "Text|QR_CODE|hello|Web search|Share|");
        // exactly three buttons make one row of three, other counts two columns
        RecyclerView buttons = open("MECARD:N:Doe,John;TEL:5551234;EMAIL:j@x.com;;", false).findViewById(R.id.btn_list);
        assertEquals(3, buttons.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) buttons.getLayoutManager()).getSpanCount());
        buttons = open("hello", false).findViewById(R.id.btn_list);
        assertEquals(2, ((GridLayoutManager) buttons.getLayoutManager()).getSpanCount());
    }

    @Test
    public void copyPutsTheScannedTextOnTheClipboardAndSaysCopied() {
        ScanResultActivity page = open(WIFI, false);
        View copy = page.findViewById(R.id.btn_copy);
        // The button label switches to Copied at once and returns to Copy after 3000 ms of idling.
        copy.performClick();
        assertEquals(WIFI, ClipboardInterface.getText(page).toString());
        assertEquals("Copied|", texts(copy));
        TestSupport.idle(3000);
        assertEquals("Copy|", texts(copy));
    }

    @Test
    public void buttonsRunTheActionOfTheirType() {
        ScanResultActivity page = open(URL, false);
        press(page, "Open");
        assertEquals(Intent.ACTION_VIEW + " " + URL, opened(page));

        // The engine setting picks the search site, and the product search puts the bare code into
        // its query.
        PreferencesUtils.setEngine("Bing");
        page = open(EAN, false);
        press(page, "Product search");
        assertEquals(Intent.ACTION_VIEW + " https://www.bing.com/search?q=4006381333931", opened(page));

        page = open(WIFI, false);
        press(page, "Connect");
        WifiManager wifi = (WifiManager) page.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiConfiguration keeps the SSID and key wrapped in double quotes, which is why the
        // expected values carry them.
        assertEquals("\"home\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals("\"secret\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
    }

    @Test
    public void customSearchButtonOpensItsUrlWithTheCodeFilledIn() {
        PreferencesUtils.setCustomSearchName("Amazon");
        PreferencesUtils.setCustomProductSearch("https://www.amazon.com/s?k={code}");
        // The search is enabled for PRODUCT and TEXT only, so a link page gets no Amazon button.
        PreferencesUtils.setCustomSearchEnable(ParsedResultType.PRODUCT, true);
        PreferencesUtils.setCustomSearchEnable(ParsedResultType.TEXT, true);
        ScanResultActivity page = open(EAN, false);
        press(page, "Amazon");
        assertEquals(Intent.ACTION_VIEW + " https://www.amazon.com/s?k=4006381333931", opened(page));
        // the contents go into the URL encoded
        page = open("a b&c", false);
        press(page, "Amazon");
        assertEquals(Intent.ACTION_VIEW + " https://www.amazon.com/s?k=a%20b%26c", opened(page));
        // an emoji is one character: its four UTF-8 bytes
        page = open("hi \uD83D\uDE00", false);
        press(page, "Amazon");
        assertEquals(Intent.ACTION_VIEW + " https://www.amazon.com/s?k=hi%20%F0%9F%98%80", opened(page));
        // not for a type it is not enabled for, nor without a URL
        assertFalse(texts(open(URL, false).findViewById(R.id.btn_list)).contains("Amazon"));
        PreferencesUtils.setCustomProductSearch("");
        assertFalse(texts(open(EAN, false).findViewById(R.id.btn_list)).contains("Amazon"));
    }

    @Test
    public void firstProductShowsTheHintOnce() {
        // Turning the flag on makes the next product page show the hint and clear the flag.
        SpUtil.get().setFirstScanProduct(true);
        ScanResultActivity page = open(EAN, false);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertFalse(SpUtil.get().isFirstScanProduct());
        // the product search button is highlighted while the hint shows
        View search = TestSupport.findText(page.findViewById(R.id.btn_list), "Product search");
        View button = (View) search.getParent();
        // While the hint shows, the highlight is a plain ColorDrawable in product_hint_color;
        // after dismissal the background is some other drawable.
        assertEquals(page.getColor(R.color.product_hint_color), ((ColorDrawable) button.getBackground()).getColor());
        hint.findViewById(R.id.hint_space).performClick();
        TestSupport.idle(0);
        assertFalse(hint.isShowing());
        assertFalse(button.getBackground() instanceof ColorDrawable);
        // A second product page shows no new dialog, so the latest dialog is still the same
        // instance.
        open(EAN, false);
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void historyGoesToTheMainHistoryAndBackCloses() {
        ScanResultActivity page = open(URL, false);
        // From a fresh scan, History starts MainActivity with the history action and CLEAR_TOP
        // with SINGLE_TOP, then finishes the page.
        page.findViewById(R.id.menu_history).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("action_to_main_history", main.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        assertTrue(page.isFinishing());
        // opened from the history, it only closes
        page = open(URL, true);
        page.findViewById(R.id.menu_history).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());

        page = open(URL, false);
        // The action bar back button finishes the page and starts nothing.
        page.findViewById(R.id.action_bar_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void autoCopyTakesTheDisplayTextAndAutoOpenRunsOnlyForLinks() {
        PreferencesUtils.setCopyToClipboard(true);
        PreferencesUtils.setAutoOpenWeb(true);
        ScanResultActivity page = open(WIFI, false);
        // Auto-copy takes the displayed fields joined by newlines, ending with a fourth line
        // "false", not the raw scanned text. Auto-open starts nothing for Wi-Fi.
        assertEquals("home\nWPA\nsecret\nfalse", ClipboardInterface.getText(page).toString());
        assertNull(opened(page));
        page = open(URL, false);
        assertEquals(URL, ClipboardInterface.getText(page).toString());
        assertEquals(Intent.ACTION_VIEW + " " + URL, opened(page));

        PreferencesUtils.setCopyToClipboard(false);
        PreferencesUtils.setAutoOpenWeb(false);
        // The clipboard is seeded so the test can show that, with copying off, opening a page
        // leaves it untouched.
        ClipboardInterface.setText("before", page);
        page = open(URL, false);
        assertEquals("before", ClipboardInterface.getText(page).toString());
        assertNull(opened(page));
    }

    @Test
    public void moreUnfoldsLongContentAndCloseFoldsItWhileNotAtTheBottom() {
        // Sixty lines are more than the folded view can show, so More and the gradient appear.
        StringBuilder text = new StringBuilder("line 0");
        for (int i = 1; i < 60; i++) {
            text.append("\nline ").append(i);
        }
        ScanResultActivity page = open(text.toString(), false);
        View content = page.findViewById(R.id.show_content_recyclerview);
        View more = page.findViewById(R.id.btn_more);
        View close = page.findViewById(R.id.btn_close);
        // The folded content height is 480 px here, and it is restored exactly after Close.
        assertEquals(480, content.getHeight());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.gradient).getVisibility());
        more.performClick();
        TestSupport.idle(0);
        assertTrue(content.getHeight() > 480);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        View scroll = page.findViewById(R.id.sv_scan_result);
        // At the bottom Close hides; scrolling back to the top shows it again.
        scroll.scrollTo(0, 100000);
        assertEquals(View.GONE, close.getVisibility());
        scroll.scrollTo(0, 0);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        TestSupport.idle(0);
        assertEquals(480, content.getHeight());
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
    }
}
