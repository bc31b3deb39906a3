/*
 * Holds app-level flags, image paths keyed by the caller, and the create history, all in a
 * PreferenceStore named "barcode_preference" that is reached through a singleton built on first
 * use. The create history is stored as three parallel JSON arrays of strings: types, contents and
 * times. getCreateHistoryList reads these back index by index into three lists.
 */
package com.google.zxing.client.android.util;

import com.lb.library.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SpUtil {

    /**
     * create history record
     */
    private static final String CREATE_CODE_STRING_TYPE = "create_code_string_type";
    private static final String CREATE_CODE_STRING_CONTENT = "create_code_string_content";
    private static final String CREATE_CODE_STRING_TIME = "create_code_string_time";

    /**
     * This is the same string as PreferencesUtils.USE_ENGLISH, but isUseEnglish reads it from this
     * class's own store, not from the one PreferencesUtils opens.
     */
    private static final String USE_ENGLISH = "use_english";

    private PreferenceStore mPreferences;
    /**
     * Being volatile lets the double-checked get() hand other threads a fully constructed
     * instance.
     */
    private static volatile SpUtil instance;

    private SpUtil() {
        mPreferences = new PreferenceStore("barcode_preference");
    }

    public static SpUtil get() {
        if (instance == null) {
            synchronized (SpUtil.class) {
                if (instance == null) {
                    instance = new SpUtil();
                }
            }
        }
        return instance;
    }

    public boolean isFirstStartApp() {
        // Defaults to true, so a fresh install reports a first start until setFirstStartApp(false)
        // is stored.
        return mPreferences.getBoolean("firstStartApp", true);
    }

    public void setFirstStartApp(boolean firstStart) {
        mPreferences.putBoolean("firstStartApp", firstStart);
    }

    public boolean isFirstScanProduct() {
        return mPreferences.getBoolean("firstScanProduct", true);
    }

    public void setFirstScanProduct(boolean first) {
        mPreferences.putBoolean("firstScanProduct", first);
    }

    /**
     * The key is used as given, so a key equal to "firstStartApp" or to a history key would overwrite
     * that entry.
     */
    public void setPathImage(String key, String path) {
        mPreferences.putString(key, path);
    }

    /**
     * Returns an empty string when no path has been saved under the key.
     */
    public String getPathImage(String key) {
        return mPreferences.getString(key, "");
    }


    /**
     * Returns names, raw texts and time tags in that order, with entry i of each list taken from
     * index i of the matching array. A missing key reads as "[]", which gives three empty lists.
     * The loop length follows the types array, so a shorter contents or times array throws. The
     * catch then keeps whatever was added: 3 types with 2 contents leaves 3 names but 2 raw texts
     * and 2 time tags.
     */
    public List<String>[] getCreateHistoryList() {
        List<String> names = new ArrayList<>();
        List<String> rawTexts = new ArrayList<>();
        List<String> timeTags = new ArrayList<>();
        List<String>[] results = (List<String>[]) new List[]{names, rawTexts, timeTags};

        try {
            JSONArray types = new JSONArray(mPreferences.getString(CREATE_CODE_STRING_TYPE, "[]"));
            JSONArray contents = new JSONArray(mPreferences.getString(CREATE_CODE_STRING_CONTENT, "[]"));
            JSONArray times = new JSONArray(mPreferences.getString(CREATE_CODE_STRING_TIME, "[]"));
            for (int i = 0; i < types.length(); i++) {
                names.add(types.getString(i));
                rawTexts.add(contents.getString(i));
                timeTags.add(times.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;

    }

    public boolean isUseEnglish() {
        return mPreferences.getBoolean(USE_ENGLISH, false);
    }

    public void setUseEnglish(boolean selected) {
        mPreferences.putBoolean(USE_ENGLISH, selected);
    }
}
