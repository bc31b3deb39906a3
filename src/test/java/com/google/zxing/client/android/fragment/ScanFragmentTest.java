/*
 * Exercises the scan tab of MainActivity under Robolectric. Frames built from encoded codes or
 * flat grey are handed to the shadow camera's preview callback, and the tests check what the
 * decode path does with them: history rows, the result page, the bulk-mode strip, and replies to
 * SCAN intents and web links. Other tests drive the torch, zoom, focus, light sensor, low-light
 * warning, preview size and tip dialogs. reset turns bulk mode and remember-duplicates off, clears
 * the first-start flag and empties history. Decoding finishes off the main thread, so feedUntil
 * alternates short sleeps with looper time until a condition holds.
 */
package com.google.zxing.client.android.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.SpUtil;
import com.google.zxing.common.BitMatrix;
import com.prisario.barcodescan.TestSupport;
import com.prisario.barcodescan.activity.ContinueScanActivity;
import com.prisario.barcodescan.activity.ScanAlbumActivity;
import com.prisario.barcodescan.activity.ScanResultActivity;
import com.prisario.barcodescan.activity.dialog.TipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    /**
     * A 13-digit EAN-13 value; ean() draws it into a frame and the tests expect the same text
     * back.
     */
    private static final String EAN = "4006381333931";

    @Before
    public void reset() {
        PreferencesUtils.setBulkMode(false);
        PreferencesUtils.setRememberDuplicates(false);
        SpUtil.get().setFirstStartApp(false);
        ScanResultActivity.isPaused = true;
        DBManager db = DBManager.getInstance();
        // Only the history table is emptied, since every decode check reads it through history().
        db.openDatabase().delete("history", null, null);
        db.closeDatabase();
    }

    @Test
    public void qrCodeOnTheCameraIsStoredAndOpensTheResultPage() throws Exception {
        MainActivity main = TestSupport.startMain();
        // Feeds the same frame again and again until the fragment starts an activity, which here
        // is the result page.
        Intent started = scanUntilStarted(main, qr(main, "https://example.com"));
        assertEquals(ScanResultActivity.class.getName(), started.getComponent().getClassName());
        // One row, holding the text and the QR_CODE format.
        assertEquals(Arrays.asList("https://example.com QR_CODE"), history());
    }

    @Test
    public void ean13IsReadByTheZbarBranch() throws Exception {
        MainActivity main = TestSupport.startMain();
        assertEquals(ScanResultActivity.class.getName(), scanUntilStarted(main, ean(main, EAN)).getComponent().getClassName());
        assertEquals(Arrays.asList(EAN + " EAN_13"), history());
        // only ZBar's answer carries the text as raw bytes and no result points
        Result shown = ReflectionHelpers.getStaticField(ScanResultActivity.class, "scanResult");
        assertArrayEquals(EAN.getBytes(StandardCharsets.UTF_8), shown.getRawBytes());
        assertEquals(0, shown.getResultPoints().length);
    }

    @Test
    public void bulkModeCountsEveryScanWithoutResultPage() throws Exception {
        PreferencesUtils.setBulkMode(true);
        MainActivity main = TestSupport.startMain();
        View strip = main.findViewById(R.id.ct_continue);
        TextView count = main.findViewById(R.id.tv_continue_count);
        // A repeats on purpose: in bulk mode a duplicate still counts and is still stored.
        String[] codes = {"A", "B", "A"};
        for (int i = 0; i < codes.length; i++) {
            String expected = String.valueOf(i + 1);
            // expected is fixed for each round, so the lambda waits for the counter to reach that
            // round's number.
            feedUntil(main, qr(main, codes[i]), () -> expected.contentEquals(count.getText()));
            Thread.sleep(500); // lets decoders still busy with this code finish before the restart
            TestSupport.idle(1000);
        }
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip shows the last code read, with its format.
        assertEquals("A", ((TextView) main.findViewById(R.id.tv_continue_name)).getText().toString());
        assertEquals("QR_CODE", ((TextView) main.findViewById(R.id.tv_continue_type)).getText().toString());
        assertEquals(Arrays.asList("A QR_CODE", "B QR_CODE", "A QR_CODE"), history());
        // No result page opens in bulk mode; tapping the strip opens ContinueScanActivity instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        strip.performClick();
        assertEquals(ContinueScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void galleryPicksAnImageAndHandsItToScanAlbum() {
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.main_open_scan_img_layout).performClick();
        TestSupport.idle(0);
        // Without the storage permission, the first tap only requests it.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.main_open_scan_img_layout).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked image's URI comes back as the activity result and is passed on as the
        // file_path string extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanAlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("content://media/images/7", album.getStringExtra("file_path"));
    }

    @Test
    public void torchButtonSwitchesTheFlashOrSaysThereIsNone() {
        MainActivity main = TestSupport.startMain();
        // The app changes this same Parameters object, so the flash mode is read from it after
        // each tap.
        Camera.Parameters parameters = main.getCameraManager().getCamera().getParameters();
        View torch = main.findViewById(R.id.main_capture_light_layout);
        torch.performClick();
        TestSupport.idle(0);
        // At first neither the flash feature nor torch mode is set up, so the tap only shows the
        // no-flash toast.
        assertEquals(main.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());

        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Once the feature is on and torch mode is supported, taps switch between torch and off,
        // and the icon's selected state follows.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
        assertTrue(main.findViewById(R.id.main_capture_light).isSelected());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters.getFlashMode());
        assertFalse(main.findViewById(R.id.main_capture_light).isSelected());
    }

    @Test
    public void zoomButtonsSeekBarPinchAndTapToFocus() {
        MainActivity main = TestSupport.startMain();
        Camera camera = main.getCameraManager().getCamera();
        // Seven ratios from 1.0x to 4.0x, so zoomRatios sets max-zoom to 6.
        Camera.Parameters parameters = zoomRatios(camera, "100,150,200,250,300,350,400");
        // Each plus tap adds 10 to a seek bar whose maximum is 100: five taps give progress 50,
        // and the minus tap below brings it back to 40.
        for (int i = 0; i < 5; i++) {
            main.findViewById(R.id.main_add_progress).performClick();
        }
        assertEquals(3, parameters.getZoom()); // 1 + 50/100*3 = 2.5x
        main.findViewById(R.id.main_jian_progress).performClick();
        assertEquals(2, parameters.getZoom()); // 2.2x: nearest 2.0x

        View bar = main.findViewById(R.id.main_seekbar);
        // The bar is read from the top, so a touch at a fifth of its height gives progress 80.
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 0.2f));
        assertEquals(5, parameters.getZoom()); // progress 80: 3.4x, nearest 3.5x
        // While the bar is held the gallery button is disabled; lifting the finger enables it
        // again.
        assertFalse(main.findViewById(R.id.main_open_scan_img).isEnabled());
        bar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() * 0.2f));
        assertTrue(main.findViewById(R.id.main_open_scan_img).isEnabled());

        View viewfinder = main.findViewById(R.id.viewfinder_view);
        // Pointer index 1 in the action's index bits marks a second finger landing 100 px from the
        // first, which sets the reference distance.
        viewfinder.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        viewfinder.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 80));
        assertEquals(3, parameters.getZoom()); // 20 px closer: 25 steps back to 55, 2.65x

        // With focus areas supported, a tap in the viewfinder's middle sets one focus area centred
        // on 0 in the camera's -1000 to 1000 coordinates, reaching 100 each way, and starts
        // autofocus.
        shadowOf(parameters).setMaxNumFocusAreas(1);
        viewfinder.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, viewfinder.getWidth() / 2f, viewfinder.getHeight() / 2f));
        assertEquals(new Rect(-100, -100, 100, 100), parameters.getFocusAreas().get(0).rect);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    /**
     * The handler made before the surface is quit when the camera opens; the light sensor is heard
     * only while the scan tab shows.
     */
    @Test
    public void scanTabReleasesItsFirstHandlerAndTheLightSensorWhenNotShown() {
        PreferencesUtils.setFrontLightMode(true);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        TestSupport.grantCamera();
        TestSupport.freeTabs();
        // Built by hand so the handler can be taken before createSurface runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Handler first = main.getHandler();
        TestSupport.createSurface(main);
        // A decode success sent to that first handler after the surface exists leaves the history
        // empty.
        first.obtainMessage(R.id.decode_succeeded, new Result("first", null, new ResultPoint[0], BarcodeFormat.QR_CODE)).sendToTarget();
        TestSupport.idle(0);
        assertTrue(history().isEmpty());

        // With front light mode on and a light sensor present, the scan tab registers one
        // listener. It drops the listener on the History tab and on pause, and takes it back on
        // return and on resume.
        assertEquals(1, sensors.getListeners().size());
        ClickUtils.lastClickTime = 0;
        main.findViewById(R.id.main_layout_history).performClick();
        TestSupport.idle(0);
        assertTrue(sensors.getListeners().isEmpty());
        ClickUtils.lastClickTime = 0;
        main.findViewById(R.id.main_layout_sacn).performClick();
        TestSupport.idle(0);
        assertEquals(1, sensors.getListeners().size());
        controller.pause();
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        assertEquals(1, sensors.getListeners().size());
        // reset() does not touch this preference, so the test turns it back off itself.
        PreferencesUtils.setFrontLightMode(false);
    }

    @Test
    public void darkFramesPulseTheLowLightWarning() throws InterruptedException {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        MainActivity main = TestSupport.startMain();
        View warn = main.findViewById(R.id.warn_view);
        Point size = main.getCameraManager().getConfigManager().getCameraResolution();
        // Frames at the camera's resolution, one uniformly dark and one uniformly bright.
        byte[] dark = grey(size, 10);
        byte[] bright = grey(size, 200);
        // a single dark frame among bright ones keeps the ring's average bright
        sample(main, bright);
        sample(main, dark);
        sample(main, bright);
        frames(1000);
        assertEquals(0f, warn.getAlpha(), 0f);
        // two dark samples among bright ones leave the ring [200, 10, 200, 10] bright; a third darkens it
        sample(main, dark);
        frames(1000);
        assertEquals(0f, warn.getAlpha(), 0f);
        sample(main, dark);
        frames(1000);
        // About 1 s into the warning its alpha is near 0.35, and near 0.7 a second later; one
        // bright sample drops it to 0 at once.
        assertEquals(0.35f, warn.getAlpha(), 0.05f);
        frames(1000);
        assertEquals(0.7f, warn.getAlpha(), 0.05f);
        sample(main, bright);
        assertEquals(0f, warn.getAlpha(), 0f);
    }

    /**
     * A 1080x1920 phone less the 56dp tab bar (168 px) is 1080x1752, closer to 16:9 than to 4:3,
     * so of the camera's preview sizes the 16:9 one is taken.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void previewSizeFollowsTheScreenLessTheTabBar() {
        // the camera keeps its parameters from one open to the next: it gets a phone camera's sizes
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1440, 1080);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(1920, 1080);
        camera.release();
        MainActivity main = TestSupport.startMain();
        assertEquals(new Point(1920, 1080), main.getCameraManager().getConfigManager().getCameraResolution());
    }

    @Test
    public void usageTipsOnFirstStartAndFromHelp() {
        SpUtil.get().setFirstStartApp(true);
        MainActivity main = TestSupport.startMain();
        Dialog first = ShadowDialog.getLatestDialog();
        // On first start a tip dialog shows at once and the first-start flag is cleared.
        assertTrue(first instanceof TipDialog && first.isShowing());
        assertFalse(SpUtil.get().isFirstStartApp());
        first.dismiss();

        main.findViewById(R.id.help_menu).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips != first && tips instanceof TipDialog && tips.isShowing());
        TestSupport.idle(0);
        ViewPager2 pager = tips.findViewById(R.id.view_pager);
        // The first page's button moves the pager to page 1, and the second page's button closes
        // the dialog.
        tipButton(pager, 0).performClick();
        TestSupport.idle(1000);
        assertEquals(1, pager.getCurrentItem());
        tipButton(pager, 1).performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void scanIntentIsAnsweredWithTheResultAndKeepsNoHistory() throws Exception {
        // SCAN_WIDTH and SCAN_HEIGHT set the framing rectangle's size, and SAVE_HISTORY false
        // keeps the scan out of the table.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_WIDTH", 600)
                .putExtra("SCAN_HEIGHT", 400).putExtra("SAVE_HISTORY", false);
        MainActivity main = start(scan);
        assertEquals(new Point(600, 400), main.getCameraManager().getFramingSize());
        byte[] frame = qr(main, "hello");
        feedUntil(main, frame, () -> {
            // Each check runs 1.5 s of looper time, enough for the reply that goes after the
            // result display delay.
            TestSupport.idle(1500);
            return main.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        Intent reply = shadowOf(main).getResultIntent();
        assertEquals("hello", reply.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", reply.getStringExtra("SCAN_RESULT_FORMAT"));
        assertNotNull(reply.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
        // The QR code's byte segment comes back as the text's UTF-8 bytes under the index-0 extra.
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), reply.getByteArrayExtra("SCAN_RESULT_BYTE_SEGMENTS_0"));
        assertTrue(history().isEmpty());
    }

    @Test
    public void webLinksGetTheirReplyUrl() throws Exception {
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/m/products/scan")));
        // A scan started from the products link gets a reply URL with the code in q and
        // source=zxing.
        assertEquals("http://www.google.com/m/products?q=" + EAN + "&source=zxing",
                scanUntilStarted(main, ean(main, EAN)).getDataString());

        main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("zxing://scan/?ret="
                + Uri.encode("http://example.com/r?c={CODE}&f={FORMAT}"))));
        // {CODE} and {FORMAT} in the ret parameter are replaced by the text and the format, with
        // the space written as +.
        assertEquals("http://example.com/r?c=hello+world&f=QR_CODE", scanUntilStarted(main, qr(main, "hello world")).getDataString());
    }

    /**
     * handleDecode: a new text, bulk mode or remember-duplicates inserts a row; otherwise the
     * old row of that text is removed and the new one is the newest.
     */
    @Test
    public void duplicateRuleOfHandleDecode() {
        ScanFragment scan = TestSupport.startMain().getFragmentMain();
        // A, B, then A again: the first A row is removed and the new one is newest, giving A, B.
        decode(scan, "A");
        decode(scan, "B");
        decode(scan, "A");
        assertEquals(Arrays.asList("A QR_CODE", "B QR_CODE"), history());
        PreferencesUtils.setRememberDuplicates(true);
        // With duplicates remembered, B is inserted again, making three rows.
        decode(scan, "B");
        assertEquals(Arrays.asList("B QR_CODE", "A QR_CODE", "B QR_CODE"), history());
        PreferencesUtils.setRememberDuplicates(false);
        PreferencesUtils.setBulkMode(true);
        // Bulk mode also inserts the duplicate A, making four rows.
        decode(scan, "A");
        assertEquals(Arrays.asList("A QR_CODE", "B QR_CODE", "A QR_CODE", "B QR_CODE"), history());
    }

    /**
     * Progress p of max gives 1 + p/max*3, snapped to the nearest of the camera's zoom ratios;
     * ratios that do not match max-zoom leave the zoom alone.
     */
    @Test
    public void zoomRatioRule() {
        MainActivity main = TestSupport.startMain();
        Camera camera = main.getCameraManager().getCamera();
        Camera.Parameters parameters = zoomRatios(camera, "100,130,190,260,400");
        android.widget.SeekBar bar = main.findViewById(R.id.main_seekbar);
        // Five ratios, so max-zoom is 4. Progress 10 gives 1.3x, index 1; 30 gives 1.9x, index 2;
        // 70 gives 3.1x, nearer 2.6x than 4.0x, index 3; 80 gives 3.4x, nearer 4.0x, index 4; 0
        // gives 1.0x, index 0.
        int[][] progressToZoom = {{10, 1}, {30, 2}, {70, 3}, {80, 4}, {0, 0}};
        for (int[] pair : progressToZoom) {
            bar.setProgress(pair[0]);
            assertEquals("progress " + pair[0], pair[1], parameters.getZoom());
        }
        // max-zoom 9 no longer matches the five ratios, so progress 100 leaves the zoom at 0.
        parameters.set("max-zoom", "9");
        bar.setProgress(100);
        assertEquals(0, parameters.getZoom());
    }

    /**
     * The SCAN reply carries only the extras the result has; byte segments are numbered from 0,
     * and the reply goes after RESULT_DISPLAY_DURATION_MS. Without SAVE_HISTORY=false the scan is
     * kept.
     */
    @Test
    public void scanReplyExtras() {
        MainActivity main = start(new Intent("com.google.zxing.client.android.SCAN").putExtra("RESULT_DISPLAY_DURATION_MS", 300L));
        Result result = new Result("036000291452", null, new ResultPoint[0], BarcodeFormat.UPC_A);
        result.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, "12");
        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, Arrays.asList(new byte[]{1}, new byte[]{2}));
        // handleDecode is called directly with a built result, so no camera frame is needed.
        main.getFragmentMain().handleDecode(result, null);
        // The reply waits the 300 ms asked for: after 299 ms the activity is not yet finishing,
        // and one more millisecond later it has answered.
        TestSupport.idle(299);
        assertFalse(main.isFinishing());
        TestSupport.idle(1);
        Intent reply = shadowOf(main).getResultIntent();
        assertEquals("com.google.zxing.client.android.SCAN", reply.getAction());
        assertEquals("UPC_A", reply.getStringExtra("SCAN_RESULT_FORMAT"));
        assertEquals("12", reply.getStringExtra("SCAN_RESULT_UPC_EAN_EXTENSION"));
        assertEquals(180, reply.getIntExtra("SCAN_RESULT_ORIENTATION", -1));
        // The second of the two segments, under index 1.
        assertArrayEquals(new byte[]{2}, reply.getByteArrayExtra("SCAN_RESULT_BYTE_SEGMENTS_1"));
        assertFalse(reply.hasExtra("SCAN_RESULT_BYTES") || reply.hasExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
        assertEquals(Arrays.asList("036000291452 UPC_A"), history());
    }

    /** Starts the activity that the intent of another app or page resolves to: the main screen. */
    private static MainActivity start(Intent intent) {
        TestSupport.grantCamera();
        // Resolving the intent against the app's manifest checks that MainActivity is the screen
        // it opens.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // The resolved component is set on the intent, so the activity gets what another app would
        // send plus an explicit target.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.createSurface(main);
        return main;
    }

    /** Runs the main looper frame by frame for the given time. */
    private static void frames(int millis) {
        // Steps of 16 ms, about one display frame each, so animations tied to the paused
        // choreographer advance in frame-sized steps.
        for (int t = 0; t < millis; t += 16) {
            TestSupport.idle(16);
        }
    }

    /** Hands the frame to the camera until the scan tab has taken one brightness sample of it. */
    private static void sample(MainActivity main, byte[] frame) throws InterruptedException {
        ScanFragment scan = main.getFragmentMain();
        // darkIndex moves on with each brightness sample, so a change from its value here means
        // this frame was sampled.
        int index = scan.darkIndex;
        feedUntil(main, frame, () -> scan.darkIndex != index);
        Thread.sleep(200); // the decoders finish this frame's copies
        TestSupport.idle(0);
    }

    private static void decode(ScanFragment scan, String text) {
        scan.handleDecode(new Result(text, null, new ResultPoint[0], BarcodeFormat.QR_CODE), null);
    }

    /** Feeds the frame to the camera until the condition holds, on the main looper, or fails. */
    private static void feedUntil(MainActivity main, byte[] frame, BooleanSupplier done) throws InterruptedException {
        // Up to 100 frames, each followed by ten rounds of a 20 ms sleep and looper time, so about
        // 20 s of sleeping before giving up.
        for (int i = 0; i < 100; i++) {
            shadowOf(main.getCameraManager().getCamera()).invokePreviewCallback(frame);
            for (int j = 0; j < 10; j++) {
                Thread.sleep(20);
                TestSupport.idle(0);
                if (done.getAsBoolean()) {
                    return;
                }
            }
        }
        throw new AssertionError("no decode");
    }

    private static Intent scanUntilStarted(MainActivity main, byte[] frame) throws InterruptedException {
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] started = new Intent[1];
        feedUntil(main, frame, () -> {
            TestSupport.idle(1500); // a reply to a web link goes after the result display time
            return (started[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        return started[0];
    }

    /** "text FORMAT" of each history row, newest first. */
    private static List<String> history() {
        DBManager db = DBManager.getInstance();
        List<String> rows = new ArrayList<>();
        // Rows by id descending, so the newest insert comes first.
        try (Cursor c = db.openDatabase().rawQuery("select text, format from history order by id desc", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1));
            }
        } finally {
            db.closeDatabase();
        }
        return rows;
    }

    private static Camera.Parameters zoomRatios(Camera camera, String ratios) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("zoom-ratios", ratios);
        // max-zoom is the highest index into the ratio list, so seven ratios give 6.
        parameters.set("max-zoom", String.valueOf(ratios.split(",").length - 1));
        return parameters;
    }

    private static View tipButton(ViewPager2 pager, int page) {
        // ViewPager2 keeps its pages in a RecyclerView, its first child. The holder lookup by
        // position needs the page bound, hence the looper run before the first lookup.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.tip_btn);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the given point, with down time and event time both set to
        // now.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Two fingers on a horizontal line, the given distance apart. */
    private static MotionEvent pinch(int action, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits at x 100 and finger 1 the given distance to its right, both at y 200.
            coords[i].x = 100 + i * distance;
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static byte[] qr(MainActivity main, String text) throws Exception {
        Point size = main.getCameraManager().getConfigManager().getCameraResolution();
        return TestSupport.qrFrame(text, size.x, size.y);
    }

    /** A uniform NV21 frame of the given brightness. */
    private static byte[] grey(Point size, int luma) {
        // NV21 holds a full-size luma plane and a half-size interleaved chroma plane, so width ×
        // height × 3 / 2 bytes; for example, 1920x1080 gives 3,110,400.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Every byte, chroma included, gets the same value.
        Arrays.fill(frame, (byte) luma);
        return frame;
    }

    /**
     * An NV21 frame holding the EAN-13 code upright once the decoders turn the frame to portrait:
     * the frame's rows are the bars, across its middle half.
     */
    private static byte[] ean(MainActivity main, String digits) throws Exception {
        Point size = main.getCameraManager().getConfigManager().getCameraResolution();
        int span = size.y / 2;
        // The code is encoded span pixels wide and one high, so each matrix column becomes one
        // frame row.
        BitMatrix code = new MultiFormatWriter().encode(digits, BarcodeFormat.EAN_13, span, 1);
        byte[] frame = grey(size, 255);
        for (int y = 0; y < size.y; y++) {
            // Frame rows map to code columns bottom up, offset by a quarter of the height. With a
            // height of 1080, row 809 takes column 0 and row 270 takes column 539, so the bars
            // fill the middle half and the rows outside stay white.
            int module = size.y - 1 - y - size.y / 4;
            boolean bar = module >= 0 && module < code.getWidth() && code.get(module, 0);
            // A whole row is black for a bar module and white otherwise.
            Arrays.fill(frame, y * size.x, (y + 1) * size.x, (byte) (bar ? 0 : 255));
        }
        return frame;
    }
}
