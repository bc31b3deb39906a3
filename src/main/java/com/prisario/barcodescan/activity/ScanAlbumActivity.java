/*
 * Shows a picture received through a share intent or a "file_path" extra and scans it for a
 * barcode with ZXing classes on a pool thread. onCreate loads the image into the bitmap field and
 * sets up the decode hints, executor, ScanTask and BeepManager. The scan button then runs
 * ScanTask, which calls decodeScannedImage off the UI thread. A found code beeps, may be stored in
 * scan history and may open ScanResultActivity; no code shows a fail dialog that is built once and
 * reused. For a shared image without the permissions in ScanFragment.PERMISSIONS, loading waits
 * for onPermissionsGranted, which handles the current intent again.
 */
package com.prisario.barcodescan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.fragment.ScanFragment;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.home.BeepManager;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.scan.MultiFormatReader;
import com.google.zxing.client.android.util.FileUtil;
import com.google.zxing.client.android.util.PermissionUtil;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.view.ScanImageView;
import com.prisario.barcodescan.view.ZoomImageView;
import com.lb.library.MainHandler;
import com.lb.library.ScreenUtil;
import com.lb.library.StringUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.request.PermissionRequestBuilder;
import com.lb.library.permission.settings.SettingsDialogBuilder;
import com.lb.library.thread.ThreadPool;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

import tool.qr.scan.barcode.scanner.R;

public class ScanAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written on the UI thread by loadImage or loadImageFromIntent and read by decodeScannedImage
     * on a pool thread; null if the file could not be decoded.
     */
    private Bitmap bitmap;
    /**
     * One Runnable instance is reused for every scan; it holds no state of its own.
     */
    private ScanTask scanTask;
    private ThreadPoolExecutor executor;
    private Hashtable<DecodeHintType, Object> decodeHints;
    private BeepManager beepManager;
    private ScanImageView scanImageView;
    private ZoomImageView zoomImageView;
    private Dialog failDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                // onCreate sets executor and scanTask, so these checks only act if they are still
                // null.
                if (executor == null) {
                    executor = ThreadPool.getExecutor();
                }
                if (scanTask == null) {
                    scanTask = new ScanTask();
                }
                // The button stays unclickable until decodeScannedImage enables it again, so a
                // second tap cannot queue another scan while one runs.
                findViewById(R.id.btn_scan).setClickable(false);
                executor.execute(scanTask);
                break;
            case R.id.actionbar_back:
                onBackPressed();
                break;
        }
    }

    private void decodeScannedImage() {
        Result rawResult = null;
        RGBLuminanceSource source = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, e.g. a 600x800 bitmap needs 480,000 ints, about 1.9 MB.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // A failed decode shows up as an exception, which leads to the retry below.
            rawResult = new MultiFormatReader().decode(binaryBitmap, decodeHints);
        } catch (Exception e) {
            e.printStackTrace();
            // Retry with the global histogram binarizer when the hybrid one finds nothing
            try {
                // source stays null when the exception came before it was built, for example from
                // a null bitmap at getWidth; then no retry runs and rawResult stays null.
                if (source != null) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    rawResult = new MultiFormatReader().decode(binaryBitmap, decodeHints);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // This method runs on a pool thread, so the button is enabled again through the UI thread,
        // whether or not a code was found.
        runOnUiThread(() -> findViewById(R.id.btn_scan).setClickable(true));
        if (rawResult == null) {
            // The fail dialog must be created and shown on the main thread, hence the post.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    showScanFailDialog();
                }
            });
        } else {
            beepManager.playBeepSoundAndVibrate();
            // A text already in history is stored again only when the remember-duplicates
            // preference is on.
            if (!DBManager.getInstance().isExist(rawResult.getText()) || PreferencesUtils.getRememberDuplicates()) {
                ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
                DBManager.getInstance().insertScanHistory(this, rawResult, resultHandler);
            }

            // ScanResultActivity is started and this activity finished only while its static
            // isPaused flag is true; otherwise the scan ends after the history step.
            if (ScanResultActivity.isPaused) {
                ScanResultActivity.start(this, rawResult, false);
                finish();
            }
        }
    }

    private boolean loadImage(Uri imageUri) {
        // The encoded path keeps percent escapes as they are.
        String path = imageUri.getEncodedPath();
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        // replace removes every "/raw/" in the path, e.g. "/raw//storage/a.jpg" becomes
        // "/storage/a.jpg".
        if (path.startsWith("/raw/")) {
            path = path.replace("/raw/", "");
        }
        // When no file exists at the path, FileUtil resolves one from the Uri.
        if (!FileUtil.isExist(path)) {
            path = FileUtil.getFilePath(this, imageUri);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division by 800: a height of 3000 gives 3, while 700 gives 0, which becomes 1
        // (full size). The decoder may round the sample size down to a power of two.
        int sampleSize = options.outHeight / 800;
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        // finish() does not stop this method: Glide still receives the bitmap and true is
        // returned.
        if (bitmap == null) {
            ScanAlbumActivity.this.finish();
        }

        Glide.with(this).load(bitmap).into(zoomImageView);
        return true;
    }

    /**
     * Returns true for an image share that carries a stream Uri, whether it was loaded or is
     * waiting for permissions; false makes onCreate fall back to loadImageFromIntent.
     */
    private boolean handleShareIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // Without the permissions, a request with code 12345 is made and true is still
                    // returned, so onCreate does not read the file_path extra.
                    if (PermissionManager.hasPermissions(this, ScanFragment.PERMISSIONS)) {
                        return loadImage(imageUri);
                    } else {
                        CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(this);
                        params.message = ScanAlbumActivity.this.getResources().getString(R.string.permissions_storage_tip);
                        PermissionRequestBuilder request = new PermissionRequestBuilder(this, 12345, ScanFragment.PERMISSIONS);
                        request.setParams(params);
                        PermissionManager.requestPermissions(request.build());
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void initDecodeHints() {
        decodeHints = new Hashtable<>();
        Vector<BarcodeFormat> formats = new Vector<>();

        // formats was just created and is always empty here, so all seventeen formats are always
        // added.
        if (formats.isEmpty()) {
            formats.add(BarcodeFormat.AZTEC);
            formats.add(BarcodeFormat.CODABAR);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.DATA_MATRIX);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.MAXICODE);
            formats.add(BarcodeFormat.PDF_417);
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.RSS_14);
            formats.add(BarcodeFormat.RSS_EXPANDED);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        }
        decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        decodeHints.put(DecodeHintType.TRY_HARDER, BarcodeFormat.QR_CODE);
        decodeHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");

    }

    private void loadImageFromIntent() {
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("file_path");
        // A missing or empty extra closes the activity; onCreate still finishes its remaining
        // setup.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        String path = filePath;
        if (!FileUtil.isExist(path)) {
            path = FileUtil.getFilePath(this, Uri.parse(filePath));
        }
        // Like loadImage, a large picture is decoded at a sample size aiming at a height near 800 px.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(options.outHeight / 800, 1);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            ScanAlbumActivity.this.finish();
        }

        Glide.with(this).load(bitmap).into(zoomImageView);
    }

    private void showScanFailDialog() {
        try {
            // The dialog is built only once and reused by later failed scans.
            if (failDialog == null && !isFinishing()) {
                failDialog = new Dialog(this, R.style.Dialog) {
                    @Override
                    protected void onCreate(Bundle savedInstanceState) {
                        super.onCreate(savedInstanceState);
                        setContentView(R.layout.dialog_scan_fail);

                        Window window = getWindow();
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = (int) (ScreenUtil.getScreenWidth(ScanAlbumActivity.this) * 0.9);
                        // With WRAP_CONTENT the height follows the layout while the width is
                        // 90% of the screen, e.g. 972 px on a 1080 px screen.
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Tapping outside or on retry only dismisses the dialog; a new scan needs
                        // the scan button again.
                        setCanceledOnTouchOutside(true);
                        findViewById(R.id.scan_fail_retry).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        });


                        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                };
            }
            if (!failDialog.isShowing()) {
                failDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_album);
        final View statusBarSpace = findViewById(R.id.status_bar_space);
        // Below KitKat the spacer is hidden; from KitKat on its height is set to the status bar
        // height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBarSpace.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = statusBarSpace.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
            statusBarSpace.setLayoutParams(layoutParams);
        }
        scanImageView = this.findViewById(R.id.scan_image_view);
        zoomImageView = findViewById(R.id.scan_image_zoom);

        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.actionbar_back).setOnClickListener(this);
        // A share intent takes priority; the file_path extra is read only when handleShareIntent
        // returns false.
        if (!handleShareIntent(getIntent())) {
            loadImageFromIntent();
        }

        // Scanning starts only from a button tap, so the hints are ready before any decode.
        initDecodeHints();

        executor = ThreadPool.getExecutor();
        scanTask = new ScanTask();
        beepManager = new BeepManager(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new share while the activity is alive loads the new image. It becomes getIntent(), so
        // a permission granted later loads this image too.
        setIntent(intent);
        // The return value is ignored here, so an intent that is not an image share leaves the
        // current image in place.
        handleShareIntent(intent);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        CommonDialog.MaterialParams params = PermissionUtil.getCommonMaterialParams(this);
        params.message = ScanAlbumActivity.this.getResources().getString(R.string.permissions_storage_msg);
        // The settings dialog uses the same code 12345 as the original permission request.
        SettingsDialogBuilder dialogBuilder = new SettingsDialogBuilder(this);
        dialogBuilder.setParams(params);
        dialogBuilder.setRequestCode(12345);
        dialogBuilder.build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only code 12345 with all permissions now held reloads the shared image from getIntent();
        // any other grant is handled as a denial.
        if (requestCode == 12345 && PermissionManager.hasPermissions(this, ScanFragment.PERMISSIONS)) {
            handleShareIntent(getIntent());
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager is passed this activity and reports back through onPermissionsGranted
        // or onPermissionsDenied.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The BeepManager is closed on every onStop but created only once, in onCreate.
        beepManager.close();
    }

    /**
     * As an inner class, the task reaches the activity's bitmap, hints and views while it runs on
     * the pool thread.
     */
    public class ScanTask implements Runnable {
        @Override
        public void run() {
            decodeScannedImage();
        }
    }
}
