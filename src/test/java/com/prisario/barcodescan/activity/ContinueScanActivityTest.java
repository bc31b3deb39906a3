/*
 * Builds a bulk-scan review: each text is parsed into a ResultHandler, saved to scan history with
 * DBManager as the scanner does, and the handlers go to ContinueScanActivity.start, whose started
 * intent then builds the review screen. The tests open a row, choose rows by long press, delete
 * them through the confirm dialog, leave selection with back, and restore the screen with no
 * handed-over list. Deletions are checked both in the history database and in the bulk list
 * itself.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.prisario.barcodescan.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ContinueScanActivityTest {

    /**
     * The same list given to start; the review screen removes deleted handlers from it, which the
     * size checks rely on.
     */
    private final List<ResultHandler> bulk = new ArrayList<>();
    private ContinueScanActivity review;
    private RecyclerView list;

    /** A bulk scan of the texts, saved as the scanner saves them, then its review screen. */
    private void review(String... texts) {
        // An activity is needed only to launch the review, so that its started intent can be
        // captured.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        for (String text : texts) {
            Result result = new Result(text, null, null, BarcodeFormat.QR_CODE, System.currentTimeMillis());
            ResultHandler handler = ResultHandlerFactory.makeResultHandler(scanner, result);
            DBManager.getInstance().insertScanHistory(scanner, result, handler);
            bulk.add(handler);
        }
        ContinueScanActivity.start(scanner, bulk);
        // The review is built from the exact intent start() issued.
        review = Robolectric.buildActivity(ContinueScanActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        TestSupport.idle(0);
        list = review.findViewById(R.id.rv_continue_scan);
    }

    private void deleteChosen() {
        review.findViewById(R.id.delete_title_image).performClick();
        // Delete only asks; the OK button of the latest dialog confirms, and idle runs what the
        // confirmation posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TestSupport.idle(0);
    }

    @Test
    public void aTapOpensARowAndTheChosenRowsAreDeletedFromHistory() {
        review("first", "https://example.com", "third");
        // The title counts the rows: three texts give "3 Barcode".
        assertNotNull(TestSupport.findText(review.findViewById(R.id.tv_title), "3 Barcode"));
        ScanResultActivity.isPaused = true;
        list.getChildAt(1).performClick();
        // Tapping the second row started the result page for that scan, which must list its text.
        ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class, shadowOf(review).getNextStartedActivity()).setup().get();
        assertNotNull(TestSupport.findText(page.findViewById(R.id.show_content_recyclerview), "https://example.com"));

        // A copy is taken because deleting removes entries from bulk itself.
        List<ResultHandler> chosen = new ArrayList<>(bulk.subList(0, 2));
        // The long press enters selection mode with row 0 chosen; the tap on row 1 then adds it,
        // so both are deleted.
        list.getChildAt(0).performLongClick();
        TestSupport.idle(0); // the rows are drawn again with their choose boxes before the next tap
        list.getChildAt(1).performClick();
        deleteChosen();
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        for (ResultHandler deleted : chosen) {
            assertNull(DBManager.getInstance().queryScanHistoryById(deleted.getId()));
        }
        assertEquals(1, bulk.size());
        assertNotNull(DBManager.getInstance().queryScanHistoryById(bulk.get(0).getId()));
        // The screen stays open while one row remains.
        assertFalse(review.isFinishing());
    }

    @Test
    public void backLeavesSelectingAndDeletingAllCloses() {
        review("one", "two");
        View selectAll = review.findViewById(R.id.selector_title_image);
        list.getChildAt(0).performLongClick();
        // A long press shows select-all; the action bar's back then only leaves selection mode,
        // hiding it again.
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        review.findViewById(R.id.action_bar_back).performClick();
        assertEquals(View.GONE, selectAll.getVisibility());
        assertFalse(review.isFinishing());

        list.getChildAt(0).performLongClick();
        // Select-all chooses every row, so deleting empties bulk and the screen closes itself.
        selectAll.performClick();
        deleteChosen();
        assertTrue(bulk.isEmpty());
        assertTrue(review.isFinishing());
    }

    @Test
    public void aReviewRestoredInANewProcessCloses() throws Exception {
        review("one");
        // the new process has no list from start(), only the screen's saved state
        Field handedOver = ContinueScanActivity.class.getDeclaredField("scanResults");
        handedOver.setAccessible(true);
        // The field is static, hence the null target.
        handedOver.set(null, null);
        // Passing a Bundle makes this a restore from saved state; without the handed-over list the
        // screen finishes at once.
        assertTrue(Robolectric.buildActivity(ContinueScanActivity.class, review.getIntent()).setup(new Bundle()).get().isFinishing());
    }
}
