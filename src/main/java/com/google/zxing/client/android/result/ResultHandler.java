package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.android.result.entity.ShowContentMapBean;
import com.google.zxing.client.android.result.entity.ShowContentTextBean;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.prisario.barcodescan.contact.ContactIntents;
import com.prisario.barcodescan.contact.UrlEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

/**
 * What a decoded result shows and offers: its type title and icon, its content rows and the
 * buttons (actions) of its type. Equality is identity, as bulk-scan lists remove handlers by
 * reference.
 */
public abstract class ResultHandler {

    // The actions a button can run; each indexes LABELS and ICONS.
    static final int OPEN = 0;
    static final int SHARE = 1;
    static final int WEB_SEARCH = 2;
    static final int PRODUCT_SEARCH = 3;
    static final int BOOK_SEARCH = 4;
    static final int ADD_CONTACT = 5;
    static final int CALL = 6;
    static final int EMAIL = 7;
    static final int SMS = 8;
    static final int MAP = 9;
    static final int ADD_EVENT = 10;
    static final int JOIN_WIFI = 11;

    private static final int[] LABELS = {R.string.result_action_open, R.string.result_action_share,
            R.string.result_action_web_search, R.string.result_action_product_search,
            R.string.result_action_book_search, R.string.result_action_add_contact, R.string.result_action_call,
            R.string.result_action_email, R.string.result_action_sms, R.string.result_action_map,
            R.string.result_action_add_event, R.string.result_action_wifi};
    private static final int[] ICONS = {R.drawable.ic_btn_open, R.drawable.ic_share, R.drawable.ic_btn_search,
            R.drawable.ic_btn_product, R.drawable.ic_btn_book, R.drawable.ic_contacts, R.drawable.ic_tel,
            R.drawable.ic_email, R.drawable.ic_sms, R.drawable.ic_geo, R.drawable.ic_calendar, R.drawable.ic_wifi};

    protected final Activity activity;
    private final ParsedResult result;
    private final int displayTitle;
    private final int iconRes;
    private final int[] actions;
    private long id;

    ResultHandler(Activity activity, ParsedResult result, int displayTitle, int iconRes, int... actions) {
        this.activity = activity;
        this.result = result;
        this.displayTitle = displayTitle;
        this.iconRes = iconRes;
        this.actions = actions;
    }

    public ParsedResult getResult() {
        return result;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }

    public int getDisplayTitle() {
        return displayTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getButtonCount() {
        return actions.length;
    }

    public int getButtonText(int index) {
        return LABELS[actions[index]];
    }

    public int getButtonDrawable(int index) {
        return ICONS[actions[index]];
    }

    public void handleButtonPress(int index) {
        perform(actions[index]);
    }

    /**
     * The button run at once when auto-open is on; null when the type has none.
     */
    public Integer getDefaultButtonID() {
        return null;
    }

    /**
     * Secure contents are neither copied nor stored in the history.
     */
    public boolean areContentsSecure() {
        return false;
    }

    /**
     * The rows of the result page: the display text, unless a type shows labelled fields.
     */
    public List<ShowContentBean> getShowContent() {
        List<ShowContentBean> rows = new ArrayList<>();
        rows.add(new ShowContentTextBean(getDisplayContents().toString()));
        return rows;
    }

    /**
     * Opens the custom search URL with {code} replaced by the URL-encoded contents.
     */
    public void openURLByCustomSearch() {
        openURL(PreferencesUtils.getCustomProductSearch().replace("{code}", UrlEncoder.encode(getDisplayContents().toString())));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Runs the actions all types share; types with their own actions override and fall back here.
     */
    void perform(int action) {
        if (action == SHARE) {
            ContactIntents.shareText(activity, getDisplayContents().toString());
        } else if (action == WEB_SEARCH) {
            webSearch(getDisplayContents().toString());
        }
    }

    static void addRow(List<ShowContentBean> rows, int key, String value) {
        if (!TextUtils.isEmpty(value)) {
            rows.add(new ShowContentMapBean(key, value));
        }
    }

    static String join(String[] values) {
        return values == null ? null : TextUtils.join("\n", values);
    }

    static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    /**
     * Searches with the engine chosen in the settings: its index in engine_codes picks the URL
     * prefix in engine_urls (the first engine if the stored one is unknown).
     */
    void webSearch(String query) {
        Resources res = activity.getResources();
        int index = Arrays.asList(res.getStringArray(R.array.engine_codes)).indexOf(PreferencesUtils.getEngine());
        openURL(res.getStringArray(R.array.engine_urls)[Math.max(index, 0)] + UrlEncoder.encode(query));
    }

    void openURL(String url) {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    void dial(String number) {
        launch(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number == null ? "" : number, null)));
    }

    void sendEmail(String[] tos, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        launch(intent);
    }

    void addContact(String name, String phone, String email, String company, String address, String note) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, note);
        launch(intent);
    }

    void launch(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.result_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
