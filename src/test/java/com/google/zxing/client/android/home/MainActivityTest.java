/*
 * Drives the main screen under Robolectric through its bottom bar, tab intents, recreation and
 * back presses, and checks each resulting state with assertTab. Every tap on a tab first pushes
 * ClickUtils.lastClickTime back or resets it, because a tab change that comes too soon after the
 * last accepted one is dropped, and that timestamp is shared across taps and tests.
 * TestSupport.startMain grants the camera, frees the shared tab fragments left by an earlier test
 * and creates the preview surface before any tab is used. The four arrays are indexed by the same
 * tab number: 0 scan, 1 generator, 2 history, 3 setting.
 */
package com.google.zxing.client.android.home;

import static com.prisario.barcodescan.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.fragment.MainFragmentSwitcher;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.fragment.SettingFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.util.ClickUtils;
import com.prisario.barcodescan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Parallel tables: index i in each of FRAGMENTS, TABS, ICONS and TEXTS must describe the same
     * tab, or assertTab compares one tab's fragment against another tab's icon and text.
     */
    private static final Class<?>[] FRAGMENTS = {ScanFragment.class, GeneratorFragment.class, HistoryFragment.class, SettingFragment.class};
    private static final int[] TABS = {R.id.main_layout_sacn, R.id.main_layout_generator, R.id.main_layout_history, R.id.main_layout_setting};
    private static final int[] ICONS = {R.id.main_scan_image, R.id.main_gener_image, R.id.main_history_image, R.id.main_setting_image};
    private static final int[] TEXTS = {R.id.main_scan_text, R.id.main_gener_text, R.id.main_history_text, R.id.main_setting_text};

    @Test
    public void bottomBarSwitchesTabsAndIgnoresASecondTapWithin200Ms() {
        MainActivity main = TestSupport.startMain();
        assertTab(main, 0);
        for (int tab : new int[]{2, 1, 3, 0}) {
            // Moving the last accepted time back by more than FRAGMENT_DIFF makes the previous tap
            // look old enough, so this click is accepted without the test having to wait.
            ClickUtils.lastClickTime -= ClickUtils.FRAGMENT_DIFF + 1;
            main.findViewById(TABS[tab]).performClick();
            assertTab(main, tab);
        }
        // Only the first of the next two taps gets the rewind; the second follows at once, inside
        // the window, so it is ignored and tab 2 stays selected.
        ClickUtils.lastClickTime -= ClickUtils.FRAGMENT_DIFF + 1;
        main.findViewById(TABS[2]).performClick();
        main.findViewById(TABS[0]).performClick();
        assertTab(main, 2);
    }

    @Test
    public void tabIntentsShowHistoryOrCreateAndTheTabSurvivesRecreation() {
        TestSupport.grantCamera();
        TestSupport.freeTabs();
        // A controller is kept instead of calling startMain because newIntent and recreate are
        // only reachable through it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // controller.newIntent delivers the intent to the running activity through onNewIntent,
        // and the action alone picks the tab: history is 2, generator is 1.
        controller.newIntent(new Intent("action_to_main_history").addFlags(flags));
        assertTab(main, 2);
        controller.newIntent(new Intent("action_to_main_generator").addFlags(flags));
        assertTab(main, 1);

        // Recreation saves the instance state and builds a new activity from it, so tab 1 must
        // come back from that state rather than defaulting to scan.
        controller.recreate();
        MainActivity recreated = controller.get();
        assertTab(recreated, 1);
        // With a zero timestamp the current time is far past any window, so the first tap on the
        // recreated screen is accepted.
        ClickUtils.lastClickTime = 0;
        recreated.findViewById(TABS[0]).performClick();
        assertTab(recreated, 0);
    }

    /** Tabs are found by tag past a tab never opened, and the current one shows again after all are removed. */
    @Test
    public void switcherFindsTabsByTagAndShowsTheCurrentOneAgainAfterRemovingAll() {
        MainActivity main = TestSupport.startMain();
        // The switcher is a private field of MainActivity, so it is read by reflection.
        MainFragmentSwitcher switcher = ReflectionHelpers.getField(main, "mainFragmentSwitcher");
        ClickUtils.lastClickTime = 0;
        main.findViewById(TABS[2]).performClick();
        // History is opened while the generator tab has never been, so the lookup by tag must work
        // even though not every tab has been added.
        assertTrue(switcher.getFragmentByName("historyfragment") instanceof HistoryFragment);
        // idle runs the removal that onSaveInstanceState starts before onResume is asked to show
        // tab 2 again.
        switcher.onSaveInstanceState();
        idle(0);
        switcher.onResume();
        assertTab(main, 2);
    }

    @Test
    public void backLeavesHistorySelectionFirstThenEndsThroughTheExitAd() throws Exception {
        MainActivity main = TestSupport.startMain();
        // One saved history row gives the history tab something to list, which the delete icon in
        // its title needs.
        Result result = new Result("back", null, null, BarcodeFormat.QR_CODE);
        DBManager.getInstance().insertScanHistory(main, result, ResultHandlerFactory.makeResultHandler(main, result));
        ClickUtils.lastClickTime = 0;
        main.findViewById(TABS[2]).performClick();
        idle(0);
        View delete = main.findViewById(R.id.delete_title_image);
        View selectAll = main.findViewById(R.id.selector_title_image);
        // Polls for up to 100 rounds of 20 ms: the sleep lets work off the main thread finish and
        // idle runs what it posted back, until the delete icon shows.
        for (int i = 0; i < 100 && !delete.isShown(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // Tapping delete enters selection mode, which shows the select-all icon.
        delete.performClick();
        assertTrue(selectAll.isShown());

        // The first back only leaves selection mode and keeps the activity; the second one ends
        // it.
        main.onBackPressed();
        assertFalse(selectAll.isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Only the tab's fragment is visible, and only its icon is selected and its text coloured. */
    private static void assertTab(MainActivity main, int tab) {
        // Pending fragment transactions are run first so visibility reflects the last tap or
        // intent.
        idle(0);
        int shown = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The fragment's own text is the failure message; every added fragment must be visible
            // exactly when it has the tab's class.
            assertEquals(fragment.toString(), FRAGMENTS[tab].isInstance(fragment), fragment.isVisible());
            shown += fragment.isVisible() ? 1 : 0;
        }
        // Requiring exactly one visible fragment also fails the case where the tab's fragment was
        // never added.
        assertEquals(1, shown);
        // The selected colour is resolved to an int so it can be compared with each text's current
        // colour.
        int selected = ContextCompat.getColor(main, R.color.main_text_selected);
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == tab, main.findViewById(ICONS[i]).isSelected());
            assertEquals(i == tab, ((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor() == selected);
        }
    }
}
