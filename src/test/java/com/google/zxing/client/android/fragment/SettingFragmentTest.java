/*
 * Robolectric tests that start the main activity, tap its settings tab, and drive the settings
 * fragment's rows, dialogs and share popup as a user would. After each step they check what
 * PreferencesUtils, SpUtil and the default shared preferences hold. Every test reaches the screen
 * through openSettings, which also stores the started activity in main for later intent and window
 * checks. tap and pick run pending work after each click, so results can be checked on the next
 * line. freshStores runs before each test so that the cached preference stores are built again for
 * that test's application.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.google.zxing.client.result.ParsedResultType;
import com.prisario.barcodescan.TestSupport;
import com.prisario.barcodescan.view.PreferenceItemView;
import com.prisario.privacy.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * The activity started by the latest openSettings call; it is null until a test calls that,
     * and the intent, window and preference checks read it only afterwards.
     */
    private MainActivity main;

    @Before
    public void freshStores() {
        // the cached stores would still be the previous test's app's
        ReflectionHelpers.setStaticField(PreferencesUtils.class, "mPreferences", null);
        // SpUtil is cleared as well because the language test reads and writes its flag through
        // SpUtil.get().
        ReflectionHelpers.setStaticField(SpUtil.class, "instance", null);
    }

    /** Starts the main screen and taps the settings tab; returns the settings view. */
    private View openSettings() {
        main = TestSupport.startMain();
        tap(main.findViewById(R.id.main_layout_setting));
        // The view comes from the fragment's shared instance, not from main, so the same call
        // still reaches the fragment after the language switch has attached it to a rebuilt
        // activity.
        return SettingFragment.getInstance().getView();
    }

    private static void tap(View view) {
        // lastClickTime is reset before every click so that a tap issued right after another one
        // is still handled, since these tests tap rows and buttons in quick succession.
        ClickUtils.lastClickTime = 0;
        view.performClick();
        // TestSupport.idle(0) runs after every tap so that callers check dialogs, popups and saved
        // values only after the click's follow-up work has run.
        TestSupport.idle(0);
    }

    /**
     * Finds a dialog row by its visible text anywhere in the window's view tree; the cast holds
     * only for the choice lists used here, whose rows are CheckedTextView.
     */
    private static CheckedTextView row(Dialog dialog, String text) {
        return (CheckedTextView) TestSupport.findText(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the list row showing the text, as the list does. */
    private static void pick(Dialog dialog, String text) {
        ListView list = TestSupport.find(dialog.getWindow().getDecorView(), ListView.class);
        View row = row(dialog, text);
        // performItemClick with the row's own position goes through the list's item-click
        // listener, the same path a touch takes, which a plain performClick on the row would not
        // reach.
        list.performItemClick(row, list.getPositionForView(row), 0);
        TestSupport.idle(0);
    }

    /**
     * Clicks a dialog button found by its label; unlike tap it does not idle afterwards, so
     * callers check results that the click itself produces.
     */
    private static void press(Dialog dialog, String button) {
        TestSupport.findText(dialog.getWindow().getDecorView(), button).performClick();
    }

    /**
     * Reads the child with id summary, which works both for rows in the settings layout and for a
     * PreferenceItemView built by hand.
     */
    private static String summary(View row) {
        return ((TextView) row.findViewById(R.id.summary)).getText().toString();
    }

    @Test
    public void searchEngineChosenFromTheListIsSavedAndShown() {
        View engine = openSettings().findViewById(R.id.preferences_search_engine);
        // The default engine is shown as the row's summary before anything is chosen.
        assertEquals("Google", summary(engine));
        tap(engine);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(row(list, "Google").isChecked());
        // Picking a row closes the list, saves the choice and updates the summary; reopening the
        // list then checks the saved row.
        pick(list, "DuckDuckGo");
        assertFalse(list.isShowing());
        assertEquals("DuckDuckGo", PreferencesUtils.getEngine());
        assertEquals("DuckDuckGo", summary(engine));
        tap(engine);
        assertTrue(row(ShadowDialog.getLatestDialog(), "DuckDuckGo").isChecked());
    }

    @Test
    public void customSearchOkSavesNameUrlAndTypesCancelDiscards() {
        View settings = openSettings();
        tap(settings.findViewById(R.id.preferences_custom_product_search));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.custom_search_name);
        // A fresh dialog starts with the default name, so the later reopen showing "Shop" proves
        // that OK persisted the edit.
        assertEquals("Custom search", name.getText().toString());
        name.setText("Shop");
        ((EditText) dialog.findViewById(R.id.custom_search_et)).setText("https://shop.example/?q={code}");
        tap(dialog.findViewById(R.id.btn_add_to));
        Dialog addTo = ShadowDialog.getLatestDialog();
        // Only the Product and URL types are picked, so OK should enable PRODUCT and URI while
        // TEXT stays off.
        pick(addTo, "Product");
        pick(addTo, "URL");
        press(addTo, "OK");
        // btn_ok is clicked directly without idling, so the dialog must already be dismissed and
        // the values stored when the click returns.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Shop", PreferencesUtils.getCustomSearchName());
        assertEquals("https://shop.example/?q={code}", PreferencesUtils.getCustomProductSearch());
        assertTrue(PreferencesUtils.getCustomSearchEnable(ParsedResultType.PRODUCT));
        assertTrue(PreferencesUtils.getCustomSearchEnable(ParsedResultType.URI));
        assertFalse(PreferencesUtils.getCustomSearchEnable(ParsedResultType.TEXT));

        tap(settings.findViewById(R.id.preferences_custom_product_search));
        dialog = ShadowDialog.getLatestDialog();
        name = dialog.findViewById(R.id.custom_search_name);
        assertEquals("Shop", name.getText().toString());
        name.setText("Other");
        // Cancel after editing the name must leave the saved name as "Shop".
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Shop", PreferencesUtils.getCustomSearchName());
    }

    @Test
    public void addToAllRowFollowsTheTypeRowsAndTheSavedTypesComeBackChecked() {
        View settings = openSettings();
        tap(settings.findViewById(R.id.preferences_custom_product_search));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_to));
        Dialog addTo = ShadowDialog.getLatestDialog();
        // All checks every type, and unchecking Wi-Fi afterwards unchecks All, so OK saves every
        // type except WIFI.
        pick(addTo, "All");
        pick(addTo, "Wi-Fi");
        assertFalse(row(addTo, "All").isChecked());
        press(addTo, "OK");
        for (ParsedResultType type : new ParsedResultType[]{ParsedResultType.ADDRESSBOOK, ParsedResultType.ISBN, ParsedResultType.TEXT})
            assertTrue(type.name(), PreferencesUtils.getCustomSearchEnable(type));
        assertFalse(PreferencesUtils.getCustomSearchEnable(ParsedResultType.WIFI));

        // a new dialog checks the saved types, row i standing for the (i - 1)th type
        ShadowDialog.getLatestDialog().dismiss();
        tap(settings.findViewById(R.id.preferences_custom_product_search));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_to));
        addTo = ShadowDialog.getLatestDialog();
        assertTrue(row(addTo, "Contact").isChecked());
        assertFalse(row(addTo, "Wi-Fi").isChecked());
        assertFalse(row(addTo, "All").isChecked());
        // the last missing type checks "All" again, and "All" then clears every type
        pick(addTo, "Wi-Fi");
        // Adding back Wi-Fi, the only unchecked type, checks All again.
        assertTrue(row(addTo, "All").isChecked());
        // Tapping the checked All row clears every type, so after OK neither ADDRESSBOOK nor TEXT
        // is enabled.
        pick(addTo, "All");
        press(addTo, "OK");
        assertFalse(PreferencesUtils.getCustomSearchEnable(ParsedResultType.ADDRESSBOOK));
        assertFalse(PreferencesUtils.getCustomSearchEnable(ParsedResultType.TEXT));
    }

    /**
     * The fr qualifier makes the device locale French, so the toggle must move the resource locale
     * from fr to en and then back to fr.
     */
    @Test
    @Config(qualifiers = "fr")
    public void englishToggleSwitchesTheLanguageAndRebuildsTheScreen() {
        // The flag is set off explicitly so that the row starts unselected whatever the stored
        // default is.
        SpUtil.get().setUseEnglish(false);
        View language = openSettings().findViewById(R.id.preferences_language);
        assertFalse(language.isSelected());
        tap(language);
        assertTrue(SpUtil.get().isUseEnglish());
        // Toggling destroys the activity and attaches the fragment instance to a new one whose
        // configuration uses English.
        assertTrue(main.isDestroyed());
        Activity rebuilt = SettingFragment.getInstance().getActivity();
        assertNotSame(main, rebuilt);
        assertEquals("en", rebuilt.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The row is looked up again because the earlier reference belongs to the destroyed
        // activity's view tree.
        language = SettingFragment.getInstance().getView().findViewById(R.id.preferences_language);
        assertTrue(language.isSelected());

        tap(language);
        assertFalse(SpUtil.get().isUseEnglish());
        assertEquals("fr", SettingFragment.getInstance().getActivity().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void shareListsTheTextTargetsAndStartsTheChosenOne() throws Exception {
        // A stand-alone activity registered for ACTION_SEND with text/plain gives the share popup
        // a single target, labelled Notes.
        ComponentName notes = new ComponentName("org.notes", "org.notes.Share");
        ActivityInfo info = new ActivityInfo();
        info.packageName = notes.getPackageName();
        info.name = notes.getClassName();
        info.nonLocalizedLabel = "Notes";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Implicit activity resolution matches only filters that carry CATEGORY_DEFAULT, so
        // without it the target would not be listed.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(notes, filter);

        tap(openSettings().findViewById(R.id.preferences_share));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup shows, the activity window is dimmed to alpha 0.4; closing the popup
        // restores it to 1.
        assertEquals(0.4f, main.getWindow().getAttributes().alpha, 0f);
        GridView grid = popup.getContentView().findViewById(R.id.sharePopupWindow_gridView);
        // The label's parent is the grid cell that the item click needs.
        View cell = (View) TestSupport.findText(grid, "Notes").getParent();
        // the grid is as wide as its columns: the one target must not be cut off
        assertTrue(cell.getRight() <= grid.getWidth());
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // The chosen target receives an explicit ACTION_SEND carrying the store-page text as
        // EXTRA_TEXT.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(notes, sent.getComponent());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=your.package.name", sent.getStringExtra(Intent.EXTRA_TEXT));
        popup.getContentView().findViewById(R.id.sharePopupWindow_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void privacyPolicyRowOpensThePolicyText() {
        tap(openSettings().findViewById(R.id.preferences_privacy_policy));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        // The policy activity is built from the intent that was actually started, and the first
        // child of its ScrollView holds the text it shows.
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        TextView text = (TextView) TestSupport.find(policy.getWindow().getDecorView(), ScrollView.class).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Privacy Policy\n\nThis app scans barcodes"));
    }

    @Test
    public void newerVersionShowsTheBadgeAndTheRowOpensTheStorePage() {
        // Long.MAX_VALUE as the latest version code exceeds any installed version code, so the
        // update badge must be visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("update", 0).edit()
                .putLong("latest_version_code", Long.MAX_VALUE).commit();
        View settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_update).getVisibility());
        tap(settings.findViewById(R.id.ll_update));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The row opens the store page for the app's own package name with ACTION_VIEW.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void noBadgeByDefaultAndTheReminderToggleIsSaved() {
        View settings = openSettings();
        // With no latest version stored the badge is GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.iv_update).getVisibility());
        View reminder = settings.findViewById(R.id.preferences_update_reminder);
        // The reminder row starts selected, meaning on; one tap unselects it and stores false.
        assertTrue(reminder.isSelected());
        tap(reminder);
        assertFalse(reminder.isSelected());
        // the row's key is also where UpdateManager.setReminderEnabled keeps the flag
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("preferences_update_reminder", true));
    }

    /** A toggle row with both summaries shows the one of its saved value. */
    @Test
    public void toggleRowShowsTheSummaryOfItsSavedValue() {
        openSettings();
        for (boolean saved : new boolean[]{true, false}) {
            // commit writes the value before the row is built, because the row reads its key's
            // saved boolean when it is constructed.
            PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("preferences_bulk_mode", saved).commit();
            // The row is built from an attribute set rather than a layout, once for each saved
            // value, so only the stored boolean differs between the two rounds.
            PreferenceItemView row = new PreferenceItemView(main, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.piBoxIcon, "@drawable/selector_check_box")
                    .addAttribute(R.attr.piKey, "preferences_bulk_mode")
                    .addAttribute(R.attr.piSummaryOn, "On")
                    .addAttribute(R.attr.piSummaryOff, "Off").build());
            assertEquals(saved ? "On" : "Off", summary(row));
        }
    }

    @Test
    public void eachScanToggleFlipsTheValueTheScannerReads() {
        View settings = openSettings();
        String[] titles = {"Beep", "Vibrate", "Copy to clipboard", "Open web pages automatically",
                "Remember duplicates", "Bulk scan mode"};
        // Getters are paired with titles by index, so the two arrays must stay in the same order.
        BooleanSupplier[] getters = {PreferencesUtils::getPlayBeep, PreferencesUtils::getPlayVibrate,
                PreferencesUtils::getCopyToClipboard, PreferencesUtils::getAutoOpenWeb,
                PreferencesUtils::getRememberDuplicates, PreferencesUtils::getBulkMode};
        for (int i = 0; i < titles.length; i++) {
            // The title's parent is the clickable row whose selected state mirrors the saved
            // value.
            View row = (View) TestSupport.findText(settings, titles[i]).getParent();
            boolean before = getters[i].getAsBoolean();
            // only copy to clipboard starts on
            assertEquals(titles[i], i == 2, before);
            tap(row);
            // Each tap must flip both the stored value the scanner reads and the row's selected
            // state.
            assertEquals(titles[i], !before, getters[i].getAsBoolean());
            assertEquals(titles[i], !before, row.isSelected());
        }
    }
}
