/*
 * Keeps the scanner's user settings as named booleans and strings in one PreferenceStore that is
 * opened on first use and then shared. Getters and setters pass key constants declared at the top,
 * and reads supply a default for keys that were never stored. The per-result-type custom-search
 * flags go through getParseResultTypeKey, which both getCustomSearchEnable and
 * setCustomSearchEnable call. Because of that, a read and a write for the same ParsedResultType
 * always use the same key.
 */
package com.google.zxing.client.android.util;

import com.google.zxing.client.result.ParsedResultType;
import com.lb.library.AppContext;
import com.lb.library.LogUtil;
import com.lb.library.PreferenceStore;

public class PreferencesUtils {

    /**
     * These strings are the storage names themselves, so renaming one leaves any value already
     * saved under the old name unread.
     */
    public static final String KEY_PLAY_BEEP = "preferences_play_beep";
    public static final String KEY_VIBRATE = "preferences_vibrate";

    public static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";
    public static final String KEY_AUTO_FOCUS = "preferences_auto_focus";
    public static final String KEY_INVERT_SCAN = "preferences_invert_scan";
    public static final String KEY_DECODE_1D_PRODUCT = "preferences_decode_1D_product";
    public static final String KEY_DECODE_1D_INDUSTRIAL = "preferences_decode_1D_industrial";
    public static final String KEY_DECODE_QR = "preferences_decode_QR";
    public static final String KEY_DECODE_DATA_MATRIX = "preferences_decode_Data_Matrix";
    public static final String KEY_DECODE_AZTEC = "preferences_decode_Aztec";
    public static final String KEY_DECODE_PDF417 = "preferences_decode_PDF417";
    public static final String KEY_DISABLE_CONTINUOUS_FOCUS = "preferences_disable_continuous_focus";
    public static final String KEY_DISABLE_EXPOSURE = "preferences_disable_exposure";
    public static final String KEY_DISABLE_METERING = "preferences_disable_metering";
    public static final String KEY_DISABLE_BARCODE_SCENE_MODE = "preferences_disable_barcode_scene_mode";
    public static final String USE_ENGLISH = "use_english";

    public static final String KEY_CUSTOM_PRODUCT_SEARCH = "preferences_custom_product_search";
    public static final String KEY_SEARCH_COUNTRY = "preferences_search_country";
    public static final String KEY_SUPPLEMENTAL = "preferences_supplemental";
    public static final String KEY_AUTO_OPEN_WEB = "preferences_auto_open_web";
    public static final String KEY_REMEMBER_DUPLICATES = "preferences_remember_duplicates";
    public static final String KEY_FIRST_OPEN_SCAN_IMG = "preferences_first_open_scan_img";

    /**
     * The KEY_CUSTOM_SEARCH_ENABLE_ keys are used only through getParseResultTypeKey, one per
     * result type, with TEXT also serving as the fallback key.
     */
    public static final String KEY_CUSTOM_SEARCH_NAME = "preferences_custom_search_name";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_PRODUCT = "preferences_custom_product_search_product";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_ADDRESSBOOK = "preferences_custom_product_search_addressbook";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_EMAIL_ADDRESS = "preferences_custom_product_search_email_address";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_URI = "preferences_custom_product_search_uri";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_WIFI = "preferences_custom_product_search_wifi";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_GEO = "preferences_custom_product_search_geo";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_TEL = "preferences_custom_product_search_tel";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_SMS = "preferences_custom_product_search_sms";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_CALENDAR = "preferences_custom_product_search_calendar";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_ISBN = "preferences_custom_product_search_isbn";
    public static final String KEY_CUSTOM_SEARCH_ENABLE_TEXT = "preferences_custom_product_search_text";

    public static final String KEY_SEARCH_ENGINE = "preferences_search_engine";
    public static final String KEY_COPY_TO_CLIPBOARD = "preferences_copy_to_clipboard";
    public static final String KEY_BULK_MODE = "preferences_bulk_mode";
    public static final String KEY_DISABLE_AUTO_ORIENTATION = "preferences_orientation";

    /**
     * Shared by the accessors below and created only inside getPreferences, so code that reads or
     * writes a setting must go through getPreferences rather than this field.
     */
    private static PreferenceStore mPreferences;

    /**
     * The store is created on first use, so the context returned by
     * AppContext.getInstance().getContext() must be ready before any getter or setter here runs.
     */
    private static PreferenceStore getPreferences() {
        // The outer check skips the lock once the store exists, and the inner check stops a thread
        // that waited on the lock from replacing a store another thread has just created.
        if (mPreferences == null) {
            synchronized (PreferencesUtils.class) {
                if (mPreferences == null) {
                    // The store name is the package name followed by "_preferences", the same
                    // pattern Android uses for an app's default preference file.
                    final String preName = AppContext.getInstance().getContext().getPackageName() + "_preferences";
                    mPreferences = new PreferenceStore(preName);
                }
            }
        }
        return mPreferences;
    }

    public static void setPlayBeep(boolean val) {
        getPreferences().putBoolean(KEY_PLAY_BEEP, val);
    }

    public static void setPlayVibrate(boolean val) {
        getPreferences().putBoolean(KEY_VIBRATE, val);
    }

    public static void setFrontLightMode(boolean val) {
        getPreferences().putBoolean(KEY_FRONT_LIGHT_MODE, val);
    }

    public static boolean getAutoFocus() {
        return true;
    }

    public static void setBulkMode(boolean val) {
        getPreferences().putBoolean(KEY_BULK_MODE, val);
    }

    public static void setAutoFocus(boolean val) {
        getPreferences().putBoolean(KEY_AUTO_FOCUS, true);
    }

    public static void setRememberDuplicates(boolean val) {
        getPreferences().putBoolean(KEY_REMEMBER_DUPLICATES, val);
    }

    public static boolean getDisableContinuousFocus() {
        return true;
    }

    public static void setDisableContinuousFocus(boolean val) {
        getPreferences().putBoolean(KEY_DISABLE_CONTINUOUS_FOCUS, true);
    }

    public static boolean getDisableExposure() {
        return true;
    }

    public static void setDisableExposure(boolean val) {
        getPreferences().putBoolean(KEY_DISABLE_EXPOSURE, true);
    }

    public static boolean getDisableMetering() {
        return true;
    }

    public static void setDisableMetering(boolean val) {
        getPreferences().putBoolean(KEY_DISABLE_METERING, true);
    }

    public static boolean getDisableBarcodeSceneMode() {
        return true;
    }

    public static void setDisableBarcodeSceneMode(boolean val) {
        getPreferences().putBoolean(KEY_DISABLE_BARCODE_SCENE_MODE, true);
    }

    public static boolean getDisableAutoOrientation() {
        return true;
    }

    public static void setDisableAutoOrientation(boolean val) {
        getPreferences().putBoolean(KEY_DISABLE_AUTO_ORIENTATION, true);
    }

    public static boolean getPlayBeep() {
        return getPreferences().getBoolean(KEY_PLAY_BEEP, false);
    }

    public static boolean getBulkMode() {
        // The store is read twice with the same default of false, once for the debug log and once
        // for the returned value.
        LogUtil.d("PreferencesUtils", "getBulkMode:" + getPreferences().getBoolean(KEY_BULK_MODE, false));
        return getPreferences().getBoolean(KEY_BULK_MODE, false);
    }

    public static boolean getPlayVibrate() {
        return getPreferences().getBoolean(KEY_VIBRATE, false);
    }

    public static boolean getFrontLightMode() {
        return getPreferences().getBoolean(KEY_FRONT_LIGHT_MODE, false);
    }

    public static boolean getRememberDuplicates() {
        return getPreferences().getBoolean(KEY_REMEMBER_DUPLICATES, false);
    }

    public static boolean getAutoOpenWeb() {
        return getPreferences().getBoolean(KEY_AUTO_OPEN_WEB, false);
    }

    public static void setAutoOpenWeb(boolean val) {
        getPreferences().putBoolean(KEY_AUTO_OPEN_WEB, val);
    }

    public static void setCopyToClipboard(boolean val) {
        getPreferences().putBoolean(KEY_COPY_TO_CLIPBOARD, val);
    }

    /**
     * Unlike the other stored booleans in this class, this one defaults to true, so copying to the
     * clipboard is on until false is stored.
     */
    public static boolean getCopyToClipboard() {
        return getPreferences().getBoolean(KEY_COPY_TO_CLIPBOARD, true);
    }

    /**
     * Maps a result type to its enable-flag key. TEXT and any type without its own case fall
     * through to the text key, so all those types share one flag. A null argument throws
     * NullPointerException from the switch on the enum.
     */
    public static String getParseResultTypeKey(ParsedResultType parsedResultType) {
        switch (parsedResultType) {
            case ADDRESSBOOK:
                return KEY_CUSTOM_SEARCH_ENABLE_ADDRESSBOOK;
            case EMAIL_ADDRESS:
                return KEY_CUSTOM_SEARCH_ENABLE_EMAIL_ADDRESS;
            case PRODUCT:
                return KEY_CUSTOM_SEARCH_ENABLE_PRODUCT;
            case URI:
                return KEY_CUSTOM_SEARCH_ENABLE_URI;
            case WIFI:
                return KEY_CUSTOM_SEARCH_ENABLE_WIFI;
            case GEO:
                return KEY_CUSTOM_SEARCH_ENABLE_GEO;
            case TEL:
                return KEY_CUSTOM_SEARCH_ENABLE_TEL;
            case SMS:
                return KEY_CUSTOM_SEARCH_ENABLE_SMS;
            case CALENDAR:
                return KEY_CUSTOM_SEARCH_ENABLE_CALENDAR;
            case ISBN:
                return KEY_CUSTOM_SEARCH_ENABLE_ISBN;
            case TEXT:
            default:
                return KEY_CUSTOM_SEARCH_ENABLE_TEXT;
        }
    }

    /**
     * A type with nothing stored reads as false. For example, after setCustomSearchEnable(URI,
     * true), this returns true for URI but still false for TEL.
     */
    public static boolean getCustomSearchEnable(ParsedResultType parsedResultType) {
        final String key = getParseResultTypeKey(parsedResultType);
        return getPreferences().getBoolean(key, false);
    }

    public static void setCustomSearchEnable(ParsedResultType parsedResultType, boolean val) {
        final String key = getParseResultTypeKey(parsedResultType);
        getPreferences().putBoolean(key, val);
    }

    /**
     * Returns an empty string when no name has been stored yet.
     */
    public static String getCustomSearchName() {
        return getPreferences().getString(KEY_CUSTOM_SEARCH_NAME, "");
    }

    public static void setCustomSearchName(String name) {
        getPreferences().putString(KEY_CUSTOM_SEARCH_NAME, name);
    }

    public static String getCustomProductSearch() {
        return getPreferences().getString(KEY_CUSTOM_PRODUCT_SEARCH, "");
    }

    public static void setCustomProductSearch(String val) {
        getPreferences().putString(KEY_CUSTOM_PRODUCT_SEARCH, val);
    }

    public static void setEngine(String val) {
        getPreferences().putString(KEY_SEARCH_ENGINE, val);
    }

    /**
     * When no engine has been stored, this returns the literal default shown rather than an empty
     * string.
     */
    public static String getEngine() {
        return getPreferences().getString(KEY_SEARCH_ENGINE, "Google");
    }
}
