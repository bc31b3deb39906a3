/*
 * Robolectric tests for the album scanning screen. Each test writes a real PNG into the app cache
 * and hands it to the screen in one of two ways: by path in a "file_path" extra, or as a shared
 * ACTION_SEND stream. The test then taps Scan and polls until the background decode reaches an
 * outcome. png draws pictures with or without a QR code, scan waits for a condition, rows counts
 * matching scan-history rows, and scanShared runs the full shared-picture path including the
 * storage permission answer. The tests check which screen starts, how many history rows exist, how
 * a large photo is downscaled, and how the fail dialog and the closing cases behave.
 */
package com.prisario.barcodescan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.ScanHistoryBean;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.common.BitMatrix;
import com.prisario.barcodescan.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class ScanAlbumActivityTest {

    @Before
    public void setUp() {
        // The flag is static and outlives a single test, so each test sets it to the same starting
        // value.
        ScanResultActivity.isPaused = true;
        // Forgetting duplicates is the baseline; the shared-picture test later turns remembering
        // on and expects a second row only then.
        PreferencesUtils.setRememberDuplicates(false);
    }

    /** A white 400 px PNG file, holding the text as a QR code when it is not null. */
    private static File png(String text) throws Exception {
        // The canvas is 400 px square; the 300 px code is drawn at offset 50, which leaves a 50 px
        // white margin on every side.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // A null text gives a plain white picture, which the no-code test relies on.
        BitMatrix code = text == null ? null : new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // Pixel (50, 50) reads matrix cell (0, 0) and pixel (349, 349) reads cell (299,
                // 299); every pixel outside that square stays white.
                boolean dark = code != null && x >= 50 && y >= 50 && x < 350 && y < 350 && code.get(x - 50, y - 50);
                image.setRGB(x, y, dark ? 0 : 0xFFFFFF);
            }
        }
        // The file is created under the app's own cache directory so the activity can open it by
        // path.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps Scan and waits (bounded) for the decoder thread's outcome. */
    private static void scan(ScanAlbumActivity album, BooleanSupplier done) throws InterruptedException {
        album.findViewById(R.id.btn_scan).performClick();
        // There are at most 400 rounds of 25 ms, about ten seconds, and the loop stops as soon as
        // done returns true. If time runs out it returns without failing, and the caller's
        // assertions report the problem.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            TestSupport.idle(0);
        }
    }

    /**
     * A row counts only if its result text is exactly equal; the callers put System.nanoTime()
     * into the text so rows left by earlier runs never match.
     */
    private static int rows(String text) {
        int rows = 0;
        for (ScanHistoryBean bean : DBManager.getInstance().queryScanHistory()) {
            rows += text.equals(bean.getResult().getText()) ? 1 : 0;
        }
        return rows;
    }

    private static void scanShared(File picture, String text, int rowsAfter) throws InterruptedException {
        // Each shared scan opens a new result screen, so the static flag is reset on every call
        // and not only in setUp.
        ScanResultActivity.isPaused = true;
        // The picture travels as a file Uri in EXTRA_STREAM instead of the file_path extra used by
        // the picked-picture tests.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        ScanAlbumActivity album = Robolectric.buildActivity(ScanAlbumActivity.class, share).setup().get();
        // A request is only present when the screen asked. Once the permission is held, a later
        // share asks nothing and asked is null.
        ShadowActivity.PermissionsRequest asked = shadowOf(album).getLastRequestedPermission();
        if (asked != null) {
            assertEquals(12345, asked.requestCode);
            // The grant is recorded on the application before the result callback runs, so the
            // screen's later permission check passes.
            shadowOf(album.getApplication()).grantPermissions(asked.requestedPermissions);
            album.onRequestPermissionsResult(12345, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // The screen finishing is the sign that the decode succeeded and the result screen was
        // started.
        scan(album, album::isFinishing);
        assertEquals(ScanResultActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertEquals(rowsAfter, rows(text));
    }

    @Test
    public void aPickedPictureWithACodeOpensItsResultAndIsSaved() throws Exception {
        // The nanoTime suffix makes the text unique, so rows(text) can expect exactly one row from
        // this scan.
        String text = "WIFI:S:home" + System.nanoTime() + ";T:WPA;P:secret;;";
        Intent picked = new Intent().putExtra("file_path", png(text).getPath());
        ScanAlbumActivity album = Robolectric.buildActivity(ScanAlbumActivity.class, picked).setup().get();
        scan(album, album::isFinishing);
        assertEquals(ScanResultActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, rows(text));
    }

    @Test
    public void aLargePhotoIsReadAtAReducedSize() throws Exception {
        File photo = png("large");
        // The 400 px picture is scaled up to 3200 px square and written back over the same file.
        BufferedImage large = new BufferedImage(3200, 3200, BufferedImage.TYPE_INT_RGB);
        large.createGraphics().drawImage(ImageIO.read(photo), 0, 0, 3200, 3200, null);
        ImageIO.write(large, "png", photo);
        ScanAlbumActivity album = Robolectric.buildActivity(ScanAlbumActivity.class, new Intent().putExtra("file_path", photo.getPath())).setup().get();
        // The private field "bitmap" holds what the screen decoded: 800 px high from a 3200 px
        // source, one quarter of each side.
        assertEquals(800, ((Bitmap) ReflectionHelpers.getField(album, "bitmap")).getHeight());
    }

    @Test
    public void aSharedPictureAsksForStorageAndIsSavedAgainOnlyWhenDuplicatesAreKept() throws Exception {
        String text = "shared " + System.nanoTime();
        File picture = png(text);
        // The first share stores one row; the second share, with duplicates forgotten, leaves the
        // count at one; once remembering is on, the third share makes it two.
        scanShared(picture, text, 1);
        // the first share asked for the storage permission and was granted it
        assertEquals(PackageManager.PERMISSION_GRANTED, RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        scanShared(picture, text, 1);
        PreferencesUtils.setRememberDuplicates(true);
        scanShared(picture, text, 2);
    }

    @Test
    public void aPictureWithoutACodeShowsTheFailDialogAndNoPictureCloses() throws Exception {
        Intent picked = new Intent().putExtra("file_path", png(null).getPath());
        ScanAlbumActivity album = Robolectric.buildActivity(ScanAlbumActivity.class, picked).setup().get();
        // A failed decode keeps the screen open, so the wait ends when a dialog appears rather
        // than when the screen finishes.
        scan(album, () -> ShadowDialog.getLatestDialog() != null);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertTrue(fail.isShowing());
        // Retry only dismisses the dialog; the screen stays open for another attempt.
        fail.findViewById(R.id.scan_fail_retry).performClick();
        assertFalse(fail.isShowing());
        assertFalse(album.isFinishing());

        // no path, a file that is no picture, a missing file: the screen closes
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File note = File.createTempFile("note", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(note.toPath(), "no picture".getBytes());
        // Each of the three inputs must make the screen finish during setup, before any Scan tap.
        for (String path : new String[]{null, note.getPath(), "/nowhere/picture.png"}) {
            assertTrue(Robolectric.buildActivity(ScanAlbumActivity.class, new Intent().putExtra("file_path", path)).setup().get().isFinishing());
        }
    }
}
