/*
 * Drives the History tab of MainActivity on a 360x800 dp screen. setUp drops the HistoryFragment
 * singleton, empties the history and create_history tables and starts the main screen; each test
 * then writes rows through DBManager the way scanning and creating do, opens the tab and works its
 * controls. Helpers find the scan and create pages among the fragment's children, read their
 * visible RecyclerView rows, wait for background loads by running the main looper, and read counts
 * or single columns back from the database. Before clicks that pass through ClickUtils the tests
 * zero lastClickTime, so no earlier click time is on record.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.history.CreateHistoryFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.ScanHistoryFragment;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.util.ClickUtils;
import com.prisario.barcodescan.TestSupport;
import com.prisario.barcodescan.activity.ScanResultActivity;
import com.prisario.barcodescan.activity.dialog.DeleteDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import tool.qr.scan.barcode.scanner.R;

/** The History tab's jobs, run from its controls on rows written as the app writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HistoryFragmentTest {

    /**
     * Taken once per test, since JUnit makes a new instance for each test; every row time in a
     * test is an offset from it, so rows a few seconds apart land under Today in a known order.
     */
    private final long now = System.currentTimeMillis();
    private static final long DAY = DateUtils.DAY_IN_MILLIS;

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The tab is a process-wide singleton still on an earlier test's screen: start a new one.
        Field single = HistoryFragment.class.getDeclaredField("historyFragment");
        // The field is static, so set takes null as the target object.
        single.setAccessible(true);
        single.set(null, null);
        // Both tables are emptied before the screen starts, so the lists load only what each test
        // writes; the open call is paired with closeDatabase, as it is in count and column.
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        db.delete("history", null, null);
        db.delete("create_history", null, null);
        DBManager.getInstance().closeDatabase();
        ScanResultActivity.isPaused = true;
        main = TestSupport.startMain();
    }

    @Test
    public void rowsShowUnderTheirDateHeadersInBothTabs() throws Exception {
        scan("alpha", now - 2000);
        scan("beta", now - 1000);
        scan("gamma", now - DAY);
        // A fixed time well before now, so its header is the medium-format date rather than Today
        // or Yesterday.
        long old = 1577880000000L;
        create("Text", "hello", now, null);
        create("Website", "http://example.com", old, "example");
        openHistory();
        // beta at now-1000 ms sorts above alpha at now-2000 ms, and gamma, one day back, gets its
        // own Yesterday header.
        assertEquals(Arrays.asList("Today", "beta", "alpha", "Yesterday", "gamma"), rows(page(false)));
        selectTab(1);
        String oldDay = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(old));
        // A create row is titled by its abstract data when it has some (example) and by its
        // content otherwise (hello).
        assertEquals(Arrays.asList("Today", "hello", oldDay, "example"), rows(page(true)));
        // coming back to the tab reloads the lists
        create("Text", "again", now + 1, null);
        ClickUtils.lastClickTime = 0;
        // The new row went straight to the database, so nothing on screen shows it until this
        // round trip through the generator tab.
        main.findViewById(R.id.main_layout_generator).performClick();
        TestSupport.idle(100);
        openHistory();
        // The reload finishes in the background, so the test waits for the fifth entry before
        // comparing.
        await(() -> rows(page(true)).size() == 5);
        assertEquals(Arrays.asList("Today", "again", "hello", oldDay, "example"), rows(page(true)));
    }

    @Test
    public void tappingAScanRowReopensItsResult() throws Exception {
        scan("http://example.com/a", now);
        openHistory();
        row(page(false), "http://example.com/a").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the intent, so the result screen is built from it by hand to
        // check what it shows.
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertNotNull(TestSupport.findText(result.getWindow().getDecorView(), "http://example.com/a"));
        // opened from history, its history button only closes it
        result.findViewById(R.id.menu_history).performClick();
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
        // Reopening a scan from history writes no second row.
        assertEquals(1, count("history"));
    }

    @Test
    public void tappingACreateRowReopensTheCodeWithItsStoredExtras() throws Exception {
        create("Wifi", "WIFI:S:home;T:WPA;P:secret;;", now - 5000, "home");
        openHistory();
        selectTab(1);
        row(page(true), "home").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EncodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WIFI:S:home;T:WPA;P:secret;;", next.getStringExtra("ENCODE_DATA"));
        assertEquals("Wifi", next.getStringExtra("ENCODE_SHOW_TITLE"));
        // The stored time and abstract data travel as extras, along with a flag marking the code
        // as opened from history.
        assertEquals(now - 5000, next.getLongExtra("INTENT_FLAG_TIME", 0));
        assertEquals("home", next.getStringExtra("INTENT_FLAG_ABSTRACT_DATA"));
        assertTrue(next.getBooleanExtra("INTENT_FLAG_IS_HISTORY", false));
    }

    @Test
    public void theStarTogglesTheFavoriteColumn() throws Exception {
        // One row per table, because column reads a table's only row.
        scan("alpha", now);
        create("Text", "hello", now, null);
        openHistory();
        View star = row(page(false), "alpha").findViewById(R.id.item_favorite);
        star.performClick();
        assertEquals("1", column("history", "favorite"));
        // The star's selected state follows the stored value.
        assertTrue(star.isSelected());
        star.performClick();
        assertEquals("0", column("history", "favorite"));
        selectTab(1);
        row(page(true), "hello").findViewById(R.id.item_favorite).performClick();
        assertEquals("1", column("create_history", "favorite"));
    }

    @Test
    public void shareSendsTheScannedTextOrTheCreatedContent() throws Exception {
        scan("alpha", now);
        create("Text", "hello world", now, "greeting");
        openHistory();
        menu(page(false), "alpha", R.id.item_meun_share);
        assertEquals("alpha", sharedText());
        selectTab(1);
        menu(page(true), "greeting", R.id.item_meun_share);
        // For a create row the text shared is the content, not the abstract data shown as its
        // title.
        assertEquals("hello world", sharedText());
    }

    @Test
    public void remarksRenameTheRowAndAnEmptyNameIsRefused() throws Exception {
        scan("alpha", now);
        create("Wifi", "WIFI:S:home;;", now, "home");
        openHistory();
        Dialog dialog = menuDialog(page(false), "alpha", R.id.item_meun_remarks);
        EditText name = dialog.findViewById(R.id.dialog_rename_edit);
        // The rename box starts with the row's type name: Text for a plain-text scan, and Wi-Fi
        // for the Wifi create row below.
        assertEquals("Text", name.getText().toString());
        name.setText("");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(0);
        // An empty name shows a toast, keeps the dialog open and writes nothing.
        assertEquals(main.getString(R.string.dialog_input_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        name.setText("Office note");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("Office note", column("history", "remarks"));
        assertEquals(main.getString(R.string.msg_rename_success), ShadowToast.getTextOfLatestToast());
        // After renaming, the row's type line shows the remark in place of the type name.
        assertEquals("Office note", type(row(page(false), "alpha")));

        selectTab(1);
        dialog = menuDialog(page(true), "home", R.id.item_meun_remarks);
        name = dialog.findViewById(R.id.dialog_rename_edit);
        assertEquals("Wi-Fi", name.getText().toString());
        name.setText("Office Wi-Fi");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(100);
        assertEquals("Office Wi-Fi", column("create_history", "remarks"));
        assertEquals("Office Wi-Fi", type(row(page(true), "home")));
    }

    @Test
    public void deleteRemovesOneRowAndAHeaderLeftEmpty() throws Exception {
        scan("alpha", now - 2000);
        scan("beta", now - 1000);
        scan("gamma", now - DAY);
        openHistory();
        // Deleting gamma, the only row under Yesterday, takes that header with it.
        menuDialog(page(false), "gamma", R.id.item_meun_clear).findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(100);
        assertEquals(Arrays.asList("Today", "beta", "alpha"), rows(page(false)));
        assertEquals(main.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());
        // a header that still has rows stays
        menuDialog(page(false), "beta", R.id.item_meun_clear).findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(100);
        assertEquals(Arrays.asList("Today", "alpha"), rows(page(false)));
        assertEquals(1, count("history"));
        // the only row of the newest day goes with its header, on both pages
        scan("delta", now - DAY);
        create("Text", "one", now, null);
        create("Text", "two", now - DAY, null);
        // Rows written now appear only after a reload, hence the trip to the generator tab. The
        // scan page then reads Today, alpha, Yesterday, delta, and the create page reads Today,
        // one, Yesterday, two.
        ClickUtils.lastClickTime = 0;
        main.findViewById(R.id.main_layout_generator).performClick();
        openHistory();
        menuDialog(page(false), "alpha", R.id.item_meun_clear).findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(100);
        // alpha was the only row under Today, so Today goes and Yesterday becomes the first
        // header.
        assertEquals(Arrays.asList("Yesterday", "delta"), rows(page(false)));
        assertEquals(1, count("history"));
        selectTab(1);
        menuDialog(page(true), "one", R.id.item_meun_clear).findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(100);
        assertEquals(Arrays.asList("Yesterday", "two"), rows(page(true)));
        assertEquals(1, count("create_history"));
    }

    @Test
    public void longPressSelectsRowsThatDeleteRemovesAndBackLeavesTheSelection() throws Exception {
        scan("alpha", now - 4000);
        scan("beta", now - 3000);
        scan("gamma", now - 2000);
        scan("delta", now - 1000);
        openHistory();
        View selectAll = main.findViewById(R.id.selector_title_image);
        View delete = main.findViewById(R.id.delete_title_image);
        // A long press enters selection mode with that row chosen and shows the select-all control
        // in the title bar.
        row(page(false), "gamma").performLongClick();
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // In selection mode a tap chooses the row instead of opening its result, so no activity
        // starts.
        row(page(false), "alpha").performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        await(() -> rows(page(false)).size() == 3);
        // gamma and alpha, the two chosen rows, are gone.
        assertEquals(Arrays.asList("Today", "delta", "beta"), rows(page(false)));
        assertEquals(main.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());

        row(page(false), "beta").performLongClick();
        // Back leaves selection mode without finishing the activity or deleting the chosen beta.
        main.onBackPressed();
        assertEquals(View.GONE, selectAll.getVisibility());
        assertFalse(main.isFinishing());
        assertEquals(2, count("history"));

        // A delete tap outside selection mode enters it; select-all then chooses both rows, and
        // the second delete tap asks for confirmation.
        delete.performClick();
        selectAll.performClick();
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // With every row deleted, the page shows its empty view, create_layout, in place of the
        // list.
        await(() -> page(false).findViewById(R.id.create_layout).isShown());
        assertEquals(0, count("history"));
        assertEquals(View.VISIBLE, page(false).findViewById(R.id.create_layout).getVisibility());
    }

    @Test
    public void selectAllTogglesTheSelectionAndLeavingItKeepsTheRows() throws Exception {
        create("Text", "one", now - 2000, null);
        create("Text", "two", now - 1000, null);
        openHistory();
        selectTab(1);
        View selectAll = main.findViewById(R.id.selector_title_image);
        View delete = main.findViewById(R.id.delete_title_image);
        // The same entry into selection mode as above, this time on the create page.
        delete.performClick();
        selectAll.performClick();
        TestSupport.idle(100);
        assertTrue(selectAll.isSelected());
        assertTrue(row(page(true), "one").findViewById(R.id.item_choose).isSelected());
        // Unchoosing one row clears select-all; choosing it again through its check box sets
        // select-all back, since all rows are chosen once more.
        row(page(true), "one").performClick();
        assertFalse(selectAll.isSelected());
        row(page(true), "one").findViewById(R.id.item_choose).performClick();
        assertTrue(selectAll.isSelected());
        // A second tap on select-all unchooses every row.
        selectAll.performClick();
        TestSupport.idle(100);
        assertFalse(row(page(true), "two").findViewById(R.id.item_choose).isSelected());
        // delete with nothing selected only leaves the selection
        delete.performClick();
        TestSupport.idle(100);
        assertEquals(View.GONE, selectAll.getVisibility());
        assertEquals(View.GONE, row(page(true), "one").findViewById(R.id.item_choose).getVisibility());
        // The latest dialog, if there is one, is not a delete confirmation.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DeleteDialog);
        // so does going to the other tab and back
        row(page(true), "two").performLongClick();
        selectTab(0);
        selectTab(1);
        assertEquals(View.GONE, row(page(true), "two").findViewById(R.id.item_choose).getVisibility());
        assertEquals(2, count("create_history"));
    }

    // ---- rows as the app writes them

    private void scan(String text, long time) {
        // Goes through insertScanHistory with the result handler made for the text, as a real scan
        // does; the Result's timestamp decides which day header the row falls under.
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE, time);
        DBManager.getInstance().insertScanHistory(main, result, ResultHandlerFactory.makeResultHandler(main, result));
    }

    /**
     * Writes a create_history row with favorite 0 and empty remarks. abstractData may be null, and
     * the row is then titled by its content.
     */
    private static void create(String type, String content, long time, String abstractData) {
        CreateHistoryBean bean = CreateHistoryBean.obtain();
        bean.setType(type);
        bean.setContent(content);
        bean.setDateTime(time);
        bean.setFavoriteTag(0);
        bean.setRemarks("");
        bean.setAbstractData(abstractData);
        DBManager.getInstance().insertCreateHistory(bean);
    }

    // ---- the screen

    private void openHistory() throws InterruptedException {
        ClickUtils.lastClickTime = 0;
        main.findViewById(R.id.main_layout_history).performClick();
        TestSupport.idle(0);
        // Both pages must exist and have loaded, since the tests switch between them without
        // waiting again.
        await(() -> loaded(page(false)) && loaded(page(true)));
    }

    private void selectTab(int index) {
        TabLayout tabs = main.findViewById(R.id.history_tab_layout);
        // Clicks the tab's view rather than selecting the tab in code, so the same click path as a
        // user's tap is taken.
        tabs.getTabAt(index).view.performClick();
        TestSupport.idle(100);
    }

    /** Runs the main looper until the condition holds, giving the background loads a bounded time. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds of a 10 ms sleep and 20 ms of looper time. If the condition
        // never holds, the method just returns and the assertions after it report the failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            TestSupport.idle(20);
        }
        // A last 100 ms lets the layout catch up with the data the condition saw.
        TestSupport.idle(100);
    }

    /** A page has its rows once it shows some or shows the empty view. */
    private static boolean loaded(View page) {
        // Both pages use the id create_recyclerview for their list; a page not yet created counts
        // as not loaded.
        RecyclerView list = page == null ? null : page.findViewById(R.id.create_recyclerview);
        return list != null && (list.getAdapter().getItemCount() > 0
                || page.findViewById(R.id.create_layout).getVisibility() == View.VISIBLE);
    }

    private static View page(boolean create) {
        for (Fragment page : HistoryFragment.getInstance().getChildFragmentManager().getFragments()) {
            // Each page is told apart by its fragment class; null comes back when that page is not
            // among the children yet.
            if ((create ? CreateHistoryFragment.class : ScanHistoryFragment.class).isInstance(page)) {
                return page.getView();
            }
        }
        return null;
    }

    /** Header texts and row titles, top to bottom. */
    private static List<String> rows(View page) {
        // Only the RecyclerView's current children are read, so rows scrolled out of view are left
        // out; the 800 dp tall screen set on the class leaves room for the few rows the tests
        // write.
        RecyclerView list = page.findViewById(R.id.create_recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A header's item view is the head_title TextView itself, while a row holds its title
            // in create_title.
            TextView title = child.getId() == R.id.head_title ? (TextView) child : child.findViewById(R.id.create_title);
            rows.add(title.getText().toString());
        }
        return rows;
    }

    private static View row(View page, String title) {
        RecyclerView list = page.findViewById(R.id.create_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Headers have no create_title and are skipped. The first row with that exact title
            // wins, and the failure message lists what is visible.
            TextView text = list.getChildAt(i).findViewById(R.id.create_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + rows(page));
    }

    private static String type(View row) {
        return ((TextView) row.findViewById(R.id.create_type)).getText().toString();
    }

    private static void menu(View page, String title, int item) {
        ClickUtils.lastClickTime = 0;
        row(page, title).findViewById(R.id.item_menu).performClick();
        // The menu is a PopupWindow, taken as the latest one the application shadow saw; the item
        // is clicked inside its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        TestSupport.idle(0);
    }

    private static Dialog menuDialog(View page, String title, int item) {
        menu(page, title, item);
        // The item's confirm or rename dialog is whichever dialog opened last.
        return ShadowDialog.getLatestDialog();
    }

    private String sharedText() {
        // Takes the next started activity off the record, so each call consumes one share.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    // ---- the database

    private static long count(String table) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        try {
            return android.database.DatabaseUtils.queryNumEntries(db, table);
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /** The column's value in the table's only row. */
    private static String column(String table, String column) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        try (Cursor cursor = db.query(table, new String[]{column}, null, null, null, null, null)) {
            // Fails unless the table has exactly one row, which is why the tests that use it keep
            // one row per table.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }
}
