/*
 * Runs the live camera scanning screen. Once the preview surface exists it opens the camera
 * through CameraManager and hands frames to a CaptureActivityHandler. Decoded results arrive in
 * handleDecode, which records history, beeps and routes each result by the IntentSource read from
 * the host activity's intent. The lifecycle callbacks onStart, onResume after a pause and
 * onHiddenChanged(false) all lead to doResume, while onPause, onHiddenChanged(true) and onStop
 * tear down the handler, the preview and the camera. A vertical seek bar, pinch gestures and
 * plus/minus buttons share one zoom position that reaches the camera through the seek bar
 * listener, and preview frames feed a brightness ring that pulses a low-light warning.
 */
package com.google.zxing.client.android.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.history.entity.ScanHistoryBean;
import com.google.zxing.client.android.home.AmbientLightManager;
import com.google.zxing.client.android.home.BeepManager;
import com.google.zxing.client.android.home.CaptureActivityHandler;
import com.google.zxing.client.android.home.InactivityTimer;
import com.google.zxing.client.android.home.IntentSource;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.home.ScaleView;
import com.google.zxing.client.android.home.ScanFromWebPageManager;
import com.google.zxing.client.android.home.ViewfinderView;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.result.supplement.SupplementalInfoRetriever;
import com.google.zxing.client.android.util.FileUtil;
import com.google.zxing.client.android.util.PermissionUtil;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.android.util.ToastUtil;
import com.google.zxing.client.android.view.SurfaceViewTouch;
import com.google.zxing.client.android.view.VerticalSeekBar;
import com.prisario.barcodescan.activity.ContinueScanActivity;
import com.prisario.barcodescan.activity.ScanAlbumActivity;
import com.prisario.barcodescan.activity.ScanResultActivity;
import com.prisario.barcodescan.activity.base.LoadableFragment;
import com.prisario.barcodescan.activity.dialog.TipDialog;
import com.prisario.barcodescan.ads.AdHelper;
import com.prisario.barcodescan.contact.UrlEncoder;
import com.lb.library.LogUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastHelper;
import com.lb.library.UiThreadHandler;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.SettingsDialog;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tool.qr.scan.barcode.scanner.R;

/**
 * The barcode scanner fragment.
 */
public class ScanFragment extends LoadableFragment implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {

    private static final String TAG = ScanFragment.class.getSimpleName();
    /**
     * Delay in milliseconds before the preview restarts after each decode in bulk mode;
     * handleDecode passes it to restartPreviewAfterDelay.
     */
    private static final long BULK_MODE_SCAN_DELAY_MS = 1000L;
    /**
     * Request code that onActivityResult matches for a history pick, whose result carries the
     * chosen row as the ITEM_NUMBER extra.
     */
    public static final int HISTORY_REQUEST_CODE = 47820;
    /**
     * Request code of the gallery picker launched from onClick and onPermissionsGranted;
     * onActivityResult forwards the picked image to ScanAlbumActivity.
     */
    public static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Prefixes checked by isZXingURL; an intent data string that starts with either one makes the
     * source ZXING_LINK.
     */
    private static final String[] ZXING_URLS = {"http://zxing.appspot.com/scan", "zxing://scan/"};
    /**
     * How long the result stays shown before an external reply is sent, used when the launching
     * intent has no RESULT_DISPLAY_DURATION_MS extra.
     */
    private static final long DEFAULT_INTENT_RESULT_DURATION_MS = 1500L;
    private AmbientLightManager ambientLightManager;
    private BeepManager beepManager;
    private ImageView captureLight;
    private CameraManager cameraManager;
    private boolean copyToClipboard;
    /**
     * Decode loop handler. It is set to null by onPause and onHiddenChanged(true) and rebuilt by
     * doResume or initCamera, so sendReplyMessage, restartPreviewAfterDelay and
     * decodeOrStoreSavedBitmap check it before use.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private Result lastResult;
    private LinearLayout resultStatusAdv;
    private View resultView;
    /**
     * Result waiting to be posted as decode_succeeded once a handler exists;
     * decodeOrStoreSavedBitmap fills and drains it.
     */
    private Result savedResultToShow;
    private LinearLayout scanStatusAdv;
    /**
     * How the current scan was requested; doResume resets it to NONE and re-reads it from the
     * activity intent, and handleDecode routes results on it.
     */
    private IntentSource source;
    private String sourceUrl;
    private ViewfinderView viewfinderView;
    private VerticalSeekBar verticalSeekBar;
    private SurfaceViewTouch surfaceView;
    /**
     * True from surfaceCreated until surfaceDestroyed; doResume uses it to choose between opening
     * the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private View topView;
    private AppCompatImageView adImage;
    /**
     * Storage permission needed before the gallery picker is launched; REQUEST_PERMISSION tags
     * both that request and the settings dialog shown on denial.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final int REQUEST_PERMISSION = 12306;
    /**
     * When true, doResume stops right after resetting the continue panel, the viewfinder and the
     * visibility flag, without touching the camera.
     */
    private boolean isExit = false;

    private ConstraintLayout ctContinue;
    private TextView tvContinueCount;
    private TextView tvContinueName;
    private TextView tvContinueType;

    /**
     * Cleared by onPause and set by onStart. onResume runs doResume itself only while it is false,
     * that is after a pause not followed by a stop and start, so each return to the screen resumes
     * once.
     */
    boolean onStartRan = true;
    /**
     * Time of the last brightness sample; monitorTheLightChange skips frames until waitScanTime
     * milliseconds have passed since it.
     */
    long lastRecordTime = System.currentTimeMillis();
    /**
     * Next slot of darkList to overwrite, wrapped modulo its length before each write.
     */
    int darkIndex = 0;
    /**
     * Ring of the last four average Y values, each seeded with 255. While any seed remains, the
     * integer mean is at least 255/4 = 63, above darkValue, so a warning needs all four slots
     * replaced by real samples.
     */
    long[] darkList = new long[]{0xFF, 0xFF, 0xFF, 0xFF};
    /**
     * Minimum milliseconds between brightness samples: 500 normally, raised to 2000 by
     * startWarnLight while the warning pulses.
     */
    int waitScanTime = 500;
    /**
     * Threshold on the ring's mean Y value, on the 0 to 255 scale, below which the low-light
     * warning starts.
     */
    int darkValue = 60;

    /**
     * Results collected in bulk mode. Its size is the count on the continue panel, it is handed to
     * ContinueScanActivity, and resetContinueScan empties it on every doResume.
     */
    private List<ResultHandler> continueScanList = new LinkedList<>();

    public static ScanFragment getInstance() {
        return new ScanFragment();
    }

    /**
     * Zoom position mirrored from the seek bar. onZoomChangeListener sets it after the camera
     * accepts the zoom, addProgress(int) steps it, and onStop resets it to 0.
     */
    private int mCurrentPosition;

    /**
     * Endless alpha pulse of the warning view, built in initLightAnimator and started or cancelled
     * by startWarnLight.
     */
    ObjectAnimator animator;
    private View mIconLayout;
    private ImageView mIvAdd;
    private ImageView mIvSubtraction;
    private AlphaAnimation mWarnAnimIn;
    private AlphaAnimation mWarnAnimOut;
    private View mWarnView;
    private ImageView mIvBack;
    private TextView mtvMainTitle;
    private TextView mtvDetailInfo;
    private LinearLayout scanTitleLayout;
    private View viewTop;
    private ScaleView mScaleView;
    /**
     * Target file path for the picker output, set just before the picker launches;
     * onActivityResult uses it when that file exists and otherwise falls back to the returned URI.
     */
    public String path;
    /**
     * Built in openByThirdUser for ZXING_LINK intents; when it is null or not a web page scan,
     * results are shown in-app instead of being sent back.
     */
    private ScanFromWebPageManager scanFromWebPageManager;

    /**
     * Fades the view's alpha from 0 to 1 when show is true, otherwise from 1 to 0, over duration
     * milliseconds after startDelay, setting the alpha on every animation frame.
     */
    private void animateToggle(View view, boolean show, int duration, int startDelay) {
        ValueAnimator anim;
        if (show) {
            anim = ValueAnimator.ofFloat(0, 1);
        } else {
            anim = ValueAnimator.ofFloat(1, 0);
        }
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        anim.start();
    }

    /**
     * Null after onStop until the next doResume builds a new manager.
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Releases scan resources for onStop: pauses the inactivity timer, turns the torch off before
     * closing the camera driver, deselects the torch button and closes the beep player. Each step
     * is skipped if its object is null.
     */
    private void close() {
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (cameraManager != null) {
            cameraManager.setTorch(false);
            cameraManager.closeDriver();
        }
        if (captureLight != null) {
            captureLight.setSelected(false);
        }
        if (beepManager != null) {
            beepManager.close();
        }
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult   The contents of the barcode.
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Marks activity for the inactivity timer, keeps the result for getLastResult and the back
        // button, and builds the type-specific handler used for history, the bulk list and
        // external replies.
        inactivityTimer.onActivity();
        lastResult = rawResult;
        final ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(mActivity, rawResult);

        // New text, bulk mode or remember-duplicates leads straight to a history insert. Otherwise
        // the existing row with that text is deleted first and the same insert follows.
        if (!HistoryManager.getInstance().isExist(rawResult.getText()) || PreferencesUtils.getBulkMode() || PreferencesUtils.getRememberDuplicates()) {
            DBManager.getInstance().insertScanHistory(mActivity, rawResult, resultHandler);
        } else if (HistoryManager.getInstance().isExist(rawResult.getText()) && !PreferencesUtils.getRememberDuplicates()) {
            HistoryManager.getInstance().deleteByName(rawResult.getText());
            DBManager.getInstance().insertScanHistory(mActivity, rawResult, resultHandler);
        }

        // Beeps and vibrates as BeepManager's preferences allow, before the result is routed.
        beepManager.playBeepSoundAndVibrate();

        // NONE is an ordinary in-app scan; the intent and link sources reply to their caller
        // through handleDecodeExternally.
        switch (source) {
            case NONE:
                // Bulk mode keeps scanning: the preview restarts after BULK_MODE_SCAN_DELAY_MS,
                // and the continue panel shows the running count plus the latest text and format.
                // For example, the third code in a row makes the count read 3.
                if (PreferencesUtils.getBulkMode()) {
                    restartPreviewAfterDelay(BULK_MODE_SCAN_DELAY_MS);
                    if (ctContinue.getVisibility() == View.GONE) {
                        ctContinue.setVisibility(View.VISIBLE);
                    }
                    continueScanList.add(resultHandler);
                    tvContinueCount.setText(continueScanList.size() + "");
                    tvContinueName.setText(rawResult.getText());
                    tvContinueType.setText(rawResult.getBarcodeFormat().toString());
                    // 50 ms later the decode handler's resume is called.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.resume();
                        }
                    }, 50);
                } else {
                    // Outside bulk mode, the result page opens only while ScanResultActivity's
                    // static isPaused flag is true.
                    if (ScanResultActivity.isPaused) {
                        ScanResultActivity.start(mActivity, rawResult, false);
                    }
                }
                break;
            case NATIVE_APP_INTENT:
            case PRODUCT_SEARCH_LINK:
                handleDecodeExternally(rawResult, resultHandler, barcode);
                break;
            case ZXING_LINK:
                // A ZXing link without web page reply data is shown like an in-app scan; otherwise
                // it replies like the intent sources.
                if (scanFromWebPageManager == null || !scanFromWebPageManager.isScanFromWebPage()) {
                    if (ScanResultActivity.isPaused) {
                        ScanResultActivity.start(mActivity, rawResult, false);
                    }
                } else {
                    handleDecodeExternally(rawResult, resultHandler, barcode);
                }
                break;
        }
    }

    /**
     * Pulses the warning view's alpha from 0 to 0.7 and back to 0 every 4 seconds with linear
     * timing, restarting forever. It needs mWarnView, so onCreateView calls it after initView.
     */
    void initLightAnimator() {
        animator = ObjectAnimator.ofFloat(mWarnView, "alpha", 0, 0.7f, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setDuration(4000);

    }

    /**
     * Switches the warning through the UI thread handler. Turning it on starts the pulse only if
     * it is not running and slows sampling to 2000 ms; turning it off cancels the pulse, restores
     * 500 ms and sets the view's alpha to 0.
     */
    public void startWarnLight(final boolean warn) {
        if (mWarnView == null) return;
        UiThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (warn) {
                    if (!animator.isRunning()) {
                        animator.start();
                        waitScanTime = 2000;
                    }
                } else {
                    if (animator != null) {
                        animator.cancel();
                    }
                    waitScanTime = 500;
                    mWarnView.setAlpha(0.0f);
                }
            }
        });
    }

    /**
     * Samples the preview's brightness into darkList at most once per waitScanTime, and warns of
     * low light while the ring's average is below darkValue. Frames are skipped while the torch is
     * on, because they would read as bright.
     */
    public void monitorTheLightChange(final byte[] data) {
        try {
            // Without a camera or a frame there is nothing to measure.
            if (cameraManager == null || data == null || cameraManager.getCamera() == null) {
                return;
            }
            // A selected torch button means the torch is on; setFlashStatus keeps the two in step.
            if (captureLight.isSelected()) {
                return;
            }
            long currentRecordTime = System.currentTimeMillis();
            // Throttle: with waitScanTime 500, a frame 200 ms after the last sample is skipped and
            // one 600 ms after is measured.
            if (currentRecordTime - lastRecordTime < waitScanTime) {
                return;
            }
            lastRecordTime = currentRecordTime;

            int width = cameraManager.getConfigManager().getCameraResolution().x;
            int height = cameraManager.getConfigManager().getCameraResolution().y;

            long yuvSum = 0;
            int size = width * height;
            // Average brightness of the Y plane of a YUV frame, sampling every 10th byte
            if (Math.abs(data.length - size * 1.5f) < 1e-05f) {
                // Only frames of exactly width*height*1.5 bytes are measured: a Y plane of
                // width*height bytes followed by half as many chroma bytes. At 640x480, size is
                // 307200 and the frame is 460800 bytes; each Y byte is read unsigned, giving 30720
                // samples.
                for (int i = 0; i < size; i += 10) {
                    yuvSum += (data[i] & 0xFF);
                }
                // Divides by size/10, the sample count when size is a multiple of 10; for example,
                // 30720 samples summing to 1843200 average 60.
                long yuv = yuvSum / (size / 10);

                // Overwrites the oldest slot: with four slots the writes go 0, 1, 2, 3, 0 and so
                // on.
                int arrayLength = darkList.length;
                darkIndex = darkIndex % arrayLength;
                darkList[darkIndex] = yuv;
                darkIndex++;
                long darkSum = 0;
                for (long dark : darkList) {
                    darkSum += dark;
                }
                // Warns while the integer mean of the four slots is below darkValue. For example,
                // 50, 55, 58 and 70 sum to 233 with mean 58, so the warning turns on; four samples
                // of 60 give mean 60, so it turns off.
                startWarnLight(darkSum / arrayLength < darkValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a handler, it posts the given result, or one stored earlier when result is null, as a
     * decode_succeeded message and then clears the store. Without a handler it stores result for
     * later, replacing any earlier one, even with null.
     */
    private void decodeOrStoreSavedBitmap(Result result) {
        if (handler != null) {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        } else {
            savedResultToShow = result;
        }
    }

    /**
     * Requests the camera permission under request code 1; initCamera calls it when opening the
     * camera throws.
     */
    private void displayFrameworkBugMessageAndExit() {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1);
    }

    /**
     * Shared by onStart, onResume after a pause, and onHiddenChanged(false). fragmentVisible is set back
     * to TRUE here so zoom input is accepted again.
     */
    private void doResume() {
        // Each resume starts with an empty bulk list and a hidden continue panel, and accepts zoom
        // input again.
        resetContinueScan();
        viewfinderView.onResume();
        fragmentVisible = Boolean.TRUE;
        // With isExit set, camera setup is skipped entirely.
        if (isExit) return;

        // A null cameraManager means this is the first start or onStop ran, so a new manager is
        // built from the application context.
        if (cameraManager == null) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            cameraManager = new CameraManager(mActivity.getApplication());
            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists.
                // Therefore surfaceCreated() won't be called, so init the camera here.
                initCamera(surfaceHolder);
            } else {
                // Install the callback and wait for surfaceCreated() to init the camera.
                surfaceHolder.addCallback(this);
            }
        } else {
            // An existing manager, as after onHiddenChanged(false), is kept and only re-reads its
            // preferences.
            cameraManager.updatePrefs();

        }

        // If the surface is not ready yet, initCamera quits and replaces this handler when
        // surfaceCreated runs.
        if (handler == null) {
            // The cast requires the host activity to be MainActivity, here and in initCamera.
            handler = new CaptureActivityHandler((MainActivity) mActivity, cameraManager);
        }

        // The offset view is set after layout, when viewTop has a measured height.
        viewfinderView.post(new Runnable() {
            @Override
            public void run() {
                viewfinderView.setOffsetView(viewTop);
                LogUtil.debug("ScanFragment", "focus:" + viewTop.getHeight());
            }
        });
        cameraManager.startPreview();

        viewfinderView.setCameraManager(cameraManager);

        // When the result page is not showing, the scan controls come back and the last result is
        // dropped; otherwise the viewfinder stays hidden behind the page.
        if (resultView.getVisibility() != View.VISIBLE) {
            openScanImage.setVisibility(View.VISIBLE);
            captureLight.setVisibility(View.VISIBLE);
            showSeekBar(true);
            resetStatusView();
            lastResult = null;
            viewfinderView.setVisibility(View.VISIBLE);

        } else {
            viewfinderView.setVisibility(View.GONE);
        }

        beepManager.updatePrefs();
        ambientLightManager.start(cameraManager);

        inactivityTimer.onResume();
        Intent intent = mActivity.getIntent();
        // Copying needs both the preference and the intent's SAVE_HISTORY extra, which counts as
        // true when absent or when there is no intent.
        copyToClipboard = PreferencesUtils.getCopyToClipboard() && (intent == null || intent.getBooleanExtra("SAVE_HISTORY", true));

        // Reset before openByThirdUser, so a resume whose intent matches no case counts as an
        // in-app scan.
        source = IntentSource.NONE;
        openByThirdUser(intent);
        // The torch button starts deselected; onPause and close turn the torch itself off.
        captureLight.setSelected(false);

    }

    /**
     * Draws a segment between two result points, both scaled by scaleFactor, and skips it when
     * either point is null.
     */
    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(),
                    scaleFactor * a.getY(),
                    scaleFactor * b.getX(),
                    scaleFactor * b.getY(),
                    paint);
        }
    }

    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4 &&
                    (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A ||
                            rawResult.getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // Hacky special case -- draw two lines, for the barcode and metadata
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    if (point != null) {
                        canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                    }
                }
            }
        }
    }

    /**
     * Returns the index in the camera's zoom ratio list nearest to targetRatio, or null when the
     * list is missing, empty or not maxZoom+1 long. Ratios are in hundredths: for the list 100,
     * 150, 200, 300 and target 1.6, target becomes 160, the differences are 60, 10, 40 and 140, so
     * index 1 wins. On a tie the earlier index stays, since only a strictly smaller difference
     * replaces it.
     */
    private Integer getZoom(Camera.Parameters parameters, double targetRatio) {
        List<Integer> ratios = parameters.getZoomRatios();
        Log.i(TAG, "Zoom ratios: " + ratios);
        int maxZoom = parameters.getMaxZoom();
        if (ratios == null || ratios.isEmpty() || ratios.size() != maxZoom + 1) {
            Log.w(TAG, "Invalid zoom ratios!");
            return null;
        }
        double target = targetRatio * 100.0;
        double smallestDiff = Double.POSITIVE_INFINITY;
        int closestIndex = 0;
        for (int index = 0; index < ratios.size(); index++) {
            double diff = Math.abs(ratios.get(index) - target);
            if (diff < smallestDiff) {
                closestIndex = index;
                smallestDiff = diff;
            }
        }
        Log.i(TAG, "Chose zoom ratio of " + (ratios.get(closestIndex) / 100.0));
        return closestIndex;
    }

    /**
     * Replies to the caller that launched the scan. The reply message fires after
     * RESULT_DISPLAY_DURATION_MS, 1500 by default, and the display text goes to the clipboard
     * first when copying is on and the contents are not secure.
     */
    private void handleDecodeExternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        long resultDurationMS;

        if (barcode != null) {
            // The decoded frame is drawn into the viewfinder while the reply waits.
            viewfinderView.drawResultBitmap(barcode);
        }

        Intent intent = mActivity.getIntent();
        if (intent == null) {
            resultDurationMS = DEFAULT_INTENT_RESULT_DURATION_MS;
        } else {
            resultDurationMS = mActivity.getIntent().getLongExtra("RESULT_DISPLAY_DURATION_MS",
                    DEFAULT_INTENT_RESULT_DURATION_MS);
        }

        if (copyToClipboard && !resultHandler.areContentsSecure()) {
            ClipboardInterface.setText(resultHandler.getDisplayContents(), mActivity);
        }

        // Native intents get a reply intent with the text, the format and, where present, the raw
        // bytes, UPC/EAN extension, orientation, error correction level and byte segments; the
        // handler returns it under return_scan_result.
        if (source == IntentSource.NATIVE_APP_INTENT) {

            Intent intentNative = new Intent(mActivity.getIntent().getAction());
            intentNative.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intentNative.putExtra("SCAN_RESULT", rawResult.toString());
            intentNative.putExtra("SCAN_RESULT_FORMAT", rawResult.getBarcodeFormat().toString());
            byte[] rawBytes = rawResult.getRawBytes();
            if (rawBytes != null && rawBytes.length > 0) {
                intentNative.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }
            Map<ResultMetadataType, ?> metadata = rawResult.getResultMetadata();
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    intentNative.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata.get(ResultMetadataType.UPC_EAN_EXTENSION).toString());
                }
                Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    intentNative.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                }
                String ecLevel = (String) metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    intentNative.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                }
                @SuppressWarnings("unchecked")
                Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(ResultMetadataType.BYTE_SEGMENTS);
                if (byteSegments != null) {
                    // Segments are numbered from 0 in iteration order:
                    // SCAN_RESULT_BYTE_SEGMENTS_0, then _1, and so on.
                    int i = 0;
                    for (byte[] byteSegment : byteSegments) {
                        intentNative.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                        i++;
                    }
                }
            }
            sendReplyMessage(R.id.return_scan_result, intentNative, resultDurationMS);

        } else if (source == IntentSource.PRODUCT_SEARCH_LINK) {

            // Reformulate the URL which triggered us into a query, so that the request goes to the same
            // TLD as the scan URL.
            int end = sourceUrl.lastIndexOf("/scan");
            // Everything before the last "/scan" is kept, followed by the encoded display text and
            // a source parameter: a URL ending "/m/products/scan" becomes
            // ".../m/products?q=<encoded>&source=zxing".
            String productReplyURL = sourceUrl.substring(0, end) + "?q=" + UrlEncoder.encode(resultHandler.getDisplayContents().toString()) + "&source=zxing";
            sendReplyMessage(R.id.launch_product_query, productReplyURL, resultDurationMS);

        } else if (source == IntentSource.ZXING_LINK) {

            // Without web page reply data there is nothing to send back.
            if (scanFromWebPageManager == null || !scanFromWebPageManager.isScanFromWebPage()) {
                return;
            }

            String linkReplyURL = scanFromWebPageManager.buildReplyURL(rawResult, resultHandler);
            sendReplyMessage(R.id.launch_product_query, linkReplyURL, resultDurationMS);
        }
    }

    /**
     * Fills the in-app result page: an optional clipboard copy, an auto-open shortcut, then the
     * image, format, type label, time, contents, supplemental info, up to four action buttons and
     * the copy buttons.
     */
    @SuppressLint("SetTextI18n")
    private void handleDecodeInternally(final Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        CharSequence displayContents = resultHandler.getDisplayContents();

        if (copyToClipboard && !resultHandler.areContentsSecure()) {
            ClipboardInterface.setText(displayContents, mActivity);
        }

        // With auto-open on and a default button present, that button's action runs instead of the
        // page being shown.
        if (resultHandler.getDefaultButtonID() != null && PreferencesUtils.getAutoOpenWeb()) {
            resultHandler.handleButtonPress(resultHandler.getDefaultButtonID());
            return;
        }

        viewfinderView.setVisibility(View.GONE);
        showDecodePage(true);

        // Without a frame bitmap, the launcher icon is shown as the image.
        ImageView barcodeImageView = resultView.findViewById(R.id.barcode_image_view);
        if (barcode == null) {
            barcodeImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon));
        } else {
            barcodeImageView.setImageBitmap(barcode);
        }

        TextView formatTextView = resultView.findViewById(R.id.format_text_view);
        formatTextView.setText(rawResult.getBarcodeFormat().toString());

        TextView typeTextView = resultView.findViewById(R.id.type_text_view);
        int barcodeTypeTextRes;
        // Maps the parsed type to a label; TEXT and any type not listed share the text label.
        switch (resultHandler.getType()) {
            case ADDRESSBOOK:
                barcodeTypeTextRes = R.string.main_generator_contacts;
                break;
            case EMAIL_ADDRESS:
                barcodeTypeTextRes = R.string.main_generator_email;
                break;
            case PRODUCT:
                barcodeTypeTextRes = R.string.barcode;
                break;
            case URI:
                barcodeTypeTextRes = R.string.main_generator_website;
                break;
            case GEO:
                barcodeTypeTextRes = R.string.main_generator_geo;
                break;
            case TEL:
                barcodeTypeTextRes = R.string.main_generator_tel;
                break;
            case SMS:
                barcodeTypeTextRes = R.string.main_generator_sms;
                break;
            case CALENDAR:
                barcodeTypeTextRes = R.string.main_generator_calendar;
                break;
            case WIFI:
                barcodeTypeTextRes = R.string.main_generator_wifi;
                break;
            case VIN:
                barcodeTypeTextRes = R.string.main_generator_vin;
                break;
            case TEXT:
            default:
                barcodeTypeTextRes = R.string.main_generator_text;
                break;
        }

        typeTextView.setText(getString(barcodeTypeTextRes));

        // The time is shown in short date and time format in the default locale, taken from the
        // result's timestamp.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        TextView timeTextView = resultView.findViewById(R.id.time_text_view);
        timeTextView.setText(formatter.format(new Date(rawResult.getTimestamp())));

        TextView contentsTextView = resultView.findViewById(R.id.contents_text_view);
        String parsedResult = resultHandler.getResult().getDisplayResult();
        // For WIFI, the display result is read as lines: the first is the network name, the second
        // the security type and the third the password.
        final String[] parts = parsedResult.split("\n");
        if ("WIFI".equals(resultHandler.getType().toString())) {
            contentsTextView.setText(parts.length == 0 ? parsedResult : "SSID: " + parts[0] + "\nSecurity:" + parts[1] + "\nPassword:" + parts[2]);
        } else {
            contentsTextView.setText(displayContents);
        }

        TextView supplementTextView = resultView.findViewById(R.id.contents_supplement_text_view);
        supplementTextView.setText("");
        supplementTextView.setOnClickListener(null);
        // The supplement view is cleared first, so text or a click handler from an earlier result
        // does not linger until retrieval fills it.
        SupplementalInfoRetriever.maybeInvokeRetrieval(supplementTextView, resultHandler.getResult(), HistoryManager.getInstance(), this.mActivity);

        int buttonCount = resultHandler.getButtonCount();
        ViewGroup buttonView = resultView.findViewById(R.id.result_button_view);
        Button copyResultButton = resultView.findViewById(R.id.text_copy);
        Button copyResultPasswordButton = resultView.findViewById(R.id.text_copy_password);
        buttonView.requestFocus();
        // The button row's children alternate button and divider: buttons at 0, 2, 4 and 6,
        // dividers at 1, 3, 5 and 7. A divider shows only when another button follows it; with
        // buttonCount 2, button 0, divider 1 and button 1 show, and divider 3 and everything after
        // it are hidden.
        for (int x = 0; x < 4; x++) {
            TextView button = (TextView) buttonView.getChildAt(x * 2);
            View divider = buttonView.getChildAt(x * 2 + 1);
            if (x < buttonCount) {
                button.setVisibility(View.VISIBLE);
                if (buttonCount > x + 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                button.setText(resultHandler.getButtonText(x));
                button.setOnClickListener(new ResultButtonListener(resultHandler, x));
            } else {
                button.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }

        // For WIFI, isWifi is true, so the first copy button copies the network name and the
        // second copies the password. Other types copy the whole display result.
        if (resultHandler.getButtonCount() > 0) {
            boolean isWifi;
            copyResultButton.setVisibility(View.VISIBLE);
            switch (resultHandler.getType()) {
                case URI:
                    copyResultButton.setText(mActivity.getString(R.string.copy_link));
                    isWifi = false;
                    break;
                case WIFI:
                    copyResultPasswordButton.setVisibility(View.VISIBLE);
                    copyResultPasswordButton.setText(mActivity.getString(R.string.copy_password));
                    copyResultButton.setText(mActivity.getString(R.string.copy_name));
                    isWifi = true;
                    break;
                default:
                    copyResultButton.setText(mActivity.getString(R.string.copy_text));
                    isWifi = false;
                    break;
            }

            // Both listeners capture parts and isWifi from this call, so each button copies from
            // the result it was last bound to and shows a copied toast.
            copyResultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text;
                    if (isWifi && parts.length != 0) {
                        text = parts[0];
                    } else {
                        text = resultHandler.getResult().getDisplayResult();
                    }
                    ClipboardInterface.setText(text, mActivity);
                    ToastHelper.show(mActivity, mActivity.getString(R.string.copied));
                }
            });
            copyResultPasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text;
                    if (isWifi && parts.length != 0) {
                        text = parts[2];
                    } else {
                        text = resultHandler.getResult().getDisplayResult();
                    }
                    ClipboardInterface.setText(text, mActivity);
                    ToastHelper.show(mActivity, mActivity.getString(R.string.copied));
                }
            });
        }
    }

    /**
     * Opens the camera on the surface and installs a new decode handler, stopping any old one
     * synchronously first, then posts a result stored while no handler existed. A null holder
     * throws IllegalStateException.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler != null) {
                handler.quitSynchronously();
            }
            handler = new CaptureActivityHandler((MainActivity) mActivity, cameraManager);

            decodeOrStoreSavedBitmap(null);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Both failure paths request the camera permission, and setCamera still runs
            // afterwards.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }

        // Hands the touch surface the camera; onZoomGestures sends single-finger events to its
        // handleFocus.
        surfaceView.setCamera(cameraManager.getCamera());

    }

    /**
     * Looks up and wires the views. Every click target set here routes to onClick, and touches on
     * the viewfinder go to onTouch for pinch zoom and focus.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View contentView) {
        scanStatusAdv = contentView.findViewById(R.id.main_adv_banner_layout);
        resultStatusAdv = contentView.findViewById(R.id.main_adv_banner_layout_extra);

        mIvBack = contentView.findViewById(R.id.show_layout_back);
        mtvDetailInfo = contentView.findViewById(R.id.details_information);
        scanTitleLayout = contentView.findViewById(R.id.scan_title_layout);
        mIvBack.setOnClickListener(this);
        topView = contentView.findViewById(R.id.action_bar_margin_top_result);
        // From API 19 both spacer views are sized to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View topMargin = contentView.findViewById(R.id.action_bar_margin_top);
            if (topMargin != null) {
                ViewGroup.LayoutParams layoutParams = topMargin.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = ScreenUtil.getStatusBarHeight(mActivity);
                topMargin.setLayoutParams(layoutParams);
            }
            ViewGroup.LayoutParams topParams = topView.getLayoutParams();
            if (topParams == null) {
                topParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            topParams.height = ScreenUtil.getStatusBarHeight(mActivity);
            topView.setLayoutParams(topParams);

        }

        verticalSeekBar = contentView.findViewById(R.id.main_seekbar);
        mIconLayout = contentView.findViewById(R.id.main_capture_linear);
        contentView.findViewById(R.id.main_open_scan_img_layout).setOnClickListener(this);
        openScanImage = contentView.findViewById(R.id.main_open_scan_img);

        contentView.findViewById(R.id.main_capture_light_layout).setOnClickListener(this);
        captureLight = contentView.findViewById(R.id.main_capture_light);

        mWarnView = contentView.findViewById(R.id.warn_view);

        resultView = contentView.findViewById(R.id.show_result_layout);
        mIvAdd = contentView.findViewById(R.id.main_add_progress);
        mIvAdd.setOnClickListener(this);
        mIvSubtraction = contentView.findViewById(R.id.main_jian_progress);
        mIvSubtraction.setOnClickListener(this);
        mScaleView = contentView.findViewById(R.id.scale_view);
        viewfinderView = contentView.findViewById(R.id.viewfinder_view);
        viewfinderView.setOnTouchListener(this);
        viewfinderView.setScaleView(mScaleView);
        viewTop = contentView.findViewById(R.id.view_offset);
        // Deferred until after layout so viewTop has a height; doResume repeats it on every
        // resume.
        viewfinderView.post(new Runnable() {
            @Override
            public void run() {
                viewfinderView.setOffsetView(viewTop);
                LogUtil.debug("ScanFragment", "focus:" + viewTop.getHeight());
            }
        });

        surfaceView = contentView.findViewById(R.id.preview_view);


        ctContinue = contentView.findViewById(R.id.ct_continue);
        tvContinueCount = contentView.findViewById(R.id.tv_continue_count);
        tvContinueName = contentView.findViewById(R.id.tv_continue_name);
        tvContinueType = contentView.findViewById(R.id.tv_continue_type);
        ctContinue.setOnClickListener(this);
    }

    /**
     * True when the data string starts with one of ZXING_URLS; null gives false.
     */
    private static boolean isZXingURL(String dataString) {
        if (dataString == null) {
            return false;
        }
        for (String url : ZXING_URLS) {
            if (dataString.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a message to the activity, to be delivered from the Handler.
     */
    private void sendReplyMessage(int id, Object arg, long delayMS) {
        // With no handler the reply is dropped; a delay of 0 or less sends it at once.
        if (handler != null) {
            Message message = Message.obtain(handler, id, arg);
            if (delayMS > 0L) {
                handler.sendMessageDelayed(message, delayMS);
            } else {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A hidden bar uses GONE, so it also gives up its layout space.
     */
    private void showSeekBar(boolean visible) {
        verticalSeekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Finger distance at the last pinch event. It is set when the second finger goes down and
     * updated on every two-finger move, so each move zooms only by the change since the previous
     * one.
     */
    private double nLenStart = 0;

    /**
     * Turns the change in two-finger pinch distance into zoom steps, and passes single-finger
     * events to the surface for focus.
     */
    private boolean onZoomGestures(MotionEvent event) {
        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        double nCurrentLen = 0;

        // Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever finger
        // went down.
        action = action & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_DOWN && pointerCount == 2) {
            int nDeltaX = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int nDeltaY = Math.abs((int) event.getY(0) - (int) event.getY(1));
            nLenStart = Math.sqrt((double) nDeltaX * (double) nDeltaX + (double) nDeltaY * (double) nDeltaY);
        } else if (action == MotionEvent.ACTION_MOVE && pointerCount == 2) {

            int nDeltaX = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int nDeltaY = Math.abs((int) event.getY(0) - (int) event.getY(1));
            nCurrentLen = Math.sqrt((double) nDeltaX * (double) nDeltaX + (double) nDeltaY * (double) nDeltaY);

            double nDelta = nCurrentLen - nLenStart;

            // Steps are the pixel change rounded away from zero, times 1.25, then truncated: +10.2
            // px gives 11 * 1.25 = 13.75, so 13, and -10.2 px gives -11 * 1.25 = -13.75, so -13.
            if (nDelta >= 0) {
                addProgress((int) (Math.ceil(nDelta) * 1.25f));
            } else {
                addProgress((int) (Math.floor(nDelta) * 1.25f));
            }

            nLenStart = nCurrentLen;
        }
        if (event.getPointerCount() == 1) {
            surfaceView.handleFocus(event);
        }

        // Returns true only for the first ACTION_DOWN, which Android requires for the view to keep
        // receiving the rest of the gesture.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Sets source, and sourceUrl for links, from the intent; an intent matching none of the three
     * cases leaves source as doResume set it.
     */
    private void openByThirdUser(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String dataString = intent.getDataString();

            if ("com.google.zxing.client.android.SCAN".equals(action)) {

                source = IntentSource.NATIVE_APP_INTENT;

                // A custom framing size is applied only when both extras are present and positive.
                if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent.getIntExtra("SCAN_WIDTH", 0);
                    int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                    if (width > 0 && height > 0) {
                        cameraManager.setManualFramingRect(width, height);
                    }
                }

                // A camera id is applied only when it is 0 or more.
                if (intent.hasExtra("SCAN_CAMERA_ID")) {
                    int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                    if (cameraId >= 0) {
                        cameraManager.setManualCameraId(cameraId);
                    }
                }

            } else if (dataString != null && dataString.contains("http://www.google") && dataString.contains("/m/products/scan")) {

                // A product search is recognised by a data string that contains both fragments;
                // the whole string is kept to build the reply.
                source = IntentSource.PRODUCT_SEARCH_LINK;
                sourceUrl = dataString;

            } else if (isZXingURL(dataString)) {

                // ZXing links also get a ScanFromWebPageManager built from the parsed URI, used
                // later to build the reply URL.
                source = IntentSource.ZXING_LINK;
                sourceUrl = dataString;
                Uri inputUri = Uri.parse(sourceUrl);
                scanFromWebPageManager = new ScanFromWebPageManager(inputUri);

            }

        }
    }

    /**
     * Empties the bulk list and hides its panel.
     */
    private void resetContinueScan() {
        continueScanList.clear();
        ctContinue.setVisibility(View.GONE);
    }

    /**
     * Hides the result page, shows the viewfinder and forgets the last result.
     */
    private void resetStatusView() {
        resultView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    /**
     * Moves zoom progress by num steps, clamped to [0, max]. Ignored while fragmentVisible is FALSE
     * (fragment hidden). The camera zoom itself changes in onZoomChangeListener.
     */
    public void addProgress(int num) {
        if ((fragmentVisible)) {
            if (verticalSeekBar != null) {
                // Clamped to the bar's range: with max 100, position 95 plus 13 gives 108, which
                // is stored as 100, and position 5 minus 13 is stored as 0.
                mCurrentPosition = mCurrentPosition + num;
                if (mCurrentPosition >= verticalSeekBar.getMax()) {
                    mCurrentPosition = verticalSeekBar.getMax();
                }
                if (mCurrentPosition <= 0) {
                    mCurrentPosition = 0;
                }
                verticalSeekBar.setProgress(mCurrentPosition);
                // Calls the bar's onSizeChanged with its current width and height after each
                // programmatic change, as the boolean overload also does.
                verticalSeekBar.onSizeChanged(verticalSeekBar.getWidth(), verticalSeekBar.getHeight(), 0, 0);
            }
        }
    }

    /**
     * Button zoom moves in tenths of max. With max 100, zooming in from 85 sets 95, from 95 sets
     * 100, and at 100 does nothing; zooming out from 35 sets 25, from 8 sets 0, and at 0 does
     * nothing. mCurrentPosition follows through onZoomChangeListener.
     */
    public void addProgress(boolean isAdd) {
        if (isAdd) {
            if (!fragmentVisible)
                return;
            if (verticalSeekBar == null)
                return;
            if (mCurrentPosition < verticalSeekBar.getMax() * 9 / 10) {
                verticalSeekBar.setProgress(mCurrentPosition + verticalSeekBar.getMax() / 10);
            } else {
                if (mCurrentPosition == verticalSeekBar.getMax()) {
                    return;
                }
                verticalSeekBar.setProgress(verticalSeekBar.getMax());
            }
        } else {
            if (mCurrentPosition <= verticalSeekBar.getMax() / 10) {
                if (mCurrentPosition != 0) {
                    verticalSeekBar.setProgress(0);
                } else {
                    return;
                }
            } else {
                verticalSeekBar.setProgress(mCurrentPosition - verticalSeekBar.getMax() / 10);
            }
        }
        verticalSeekBar.onSizeChanged(verticalSeekBar.getWidth(), verticalSeekBar.getHeight(), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are acted on.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == HISTORY_REQUEST_CODE) {
                // A missing ITEM_NUMBER or -1 means nothing was chosen; a history item that is
                // found is posted or stored through decodeOrStoreSavedBitmap.
                int itemNumber = intent.getIntExtra("ITEM_NUMBER", -1);
                if (itemNumber >= 0) {
                    ScanHistoryBean result = HistoryManager.getInstance().buildHistoryItem(itemNumber);
                    if (result != null) {
                        decodeOrStoreSavedBitmap(result.getResult());
                    }
                }
            } else if (requestCode == RESULT_LOAD_IMAGE) {
                if (path == null) {
                    return;
                }
                Intent startIntent = new Intent(mActivity, ScanAlbumActivity.class);
                // Prefers the file written at path; otherwise the picked content URI string goes
                // to ScanAlbumActivity as file_path.
                startIntent.putExtra("file_path", FileUtil.isExist(path) ? path : intent.getData().toString());
                mActivity.startActivity(startIntent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_menu:
                new TipDialog(requireContext()).show();
                break;
            case R.id.show_layout_back:
                // Going back from the result page works only for in-app and link scans that have a
                // last result; the return to the scan page and an immediate preview restart run as
                // the callback passed to AdHelper.showFeatureAd.
                if (getSource() == IntentSource.NONE || getSource() == IntentSource.ZXING_LINK) {
                    if (getLastResult() != null) {
                        AdHelper.showFeatureAd(mActivity, new Runnable() {
                            @Override
                            public void run() {
                                showDecodePage(false);
                                restartPreviewAfterDelay(0L);
                            }
                        });
                    }
                }
                break;
            case R.id.main_open_scan_img_layout:
                // Without storage permission, a rationale dialog and request go out under
                // REQUEST_PERMISSION; the picker then opens from onPermissionsGranted.
                if (!PermissionHelper.hasPermissions(mActivity.getApplicationContext(), PERMISSIONS)) {
                    CommonDialog.Params params = PermissionUtil.getCommonMaterialParams(mActivity);
                    params.message = getResources().getString(R.string.permissions_storage_tip);
                    PermissionRequest.Builder builder = new PermissionRequest.Builder(this, REQUEST_PERMISSION, PERMISSIONS);
                    builder.setDialogParams(params);
                    PermissionHelper.requestPermissions(builder.build());
                } else {
                    // path is set before the picker launches so onActivityResult can look for a
                    // file there; the extras request a 1:1, 400x400 PNG output to that file URI.
                    path = FileUtil.getPath();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 400);
                    intent.putExtra("outputY", 400);
                    intent.putExtra("return-data", true);
                    Uri uri = Uri.parse("file://" + path);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("scaleUpIfNeeded", true);
                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                }
                break;
            case R.id.main_capture_light_layout:
                // Torch toggle, done only when a camera is open. With no flash feature or no flash
                // modes a toast shows; otherwise torch mode turns the torch off and any other mode
                // turns it on.
                if (getCameraManager().getCamera() != null) {
                    List<String> supportedFlashModes = getCameraManager().getCamera().getParameters().getSupportedFlashModes();
                    if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                            || supportedFlashModes == null || supportedFlashModes.isEmpty()) {
                        ToastUtil.showToast(mActivity, getString(R.string.no_flash));
                    } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(getCameraManager().getCamera().getParameters().getFlashMode())) {
                        setFlashStatus(false);
                    } else {
                        setFlashStatus(true);
                    }
                }

                break;
            case R.id.ct_continue:
                // Opens the bulk list screen with the collected result handlers.
                ContinueScanActivity.start(getActivity(), continueScanList);
                break;
            case R.id.main_add_progress:
                addProgress(true);
                break;
            case R.id.main_jian_progress:
                addProgress(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the torch and mirrors it in the button's selected state, which monitorTheLightChange
     * reads to skip frames while the torch is lit.
     */
    public void setFlashStatus(boolean flag) {
        cameraManager.setTorch(flag);
        if (flag) {
            captureLight.setSelected(true);
        } else {
            captureLight.setSelected(false);
        }
    }

    /**
     * Applies seek bar progress to the camera. Progress maps linearly to a ratio from 1.0 at 0 to
     * 4.0 at max: with max 100, progress 50 gives 1 + 0.5 * 3 = 2.5, and getZoom then picks the
     * nearest supported index.
     */
    private SeekBar.OnSeekBarChangeListener onZoomChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // While the fragment is hidden, changes are ignored and mCurrentPosition is not
                // updated.
                if (!fragmentVisible)
                    return;
                Camera camera = getCameraManager().getCamera();
                Camera.Parameters parameters = camera.getParameters();
                double ratio = 1.0 + ((double) progress / verticalSeekBar.getMax() * 3.0);
                Integer zoom = getZoom(parameters, ratio);
                if (zoom == null) {
                    return;
                }
                int current = parameters.getZoom();
                // The parameters are written back in both cases; mCurrentPosition records progress
                // only after setParameters returns, because a RuntimeException skips that line.
                if (current == zoom) {
                    Log.i(TAG, "Zoom is already set to " + zoom);
                } else {
                    Log.i(TAG, "Setting zoom to " + zoom);
                    parameters.setZoom(zoom);
                }
                camera.setParameters(parameters);
                mCurrentPosition = progress;
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The image button is disabled while the bar is dragged and enabled again on release.
            openScanImage.setEnabled(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            openScanImage.setEnabled(true);
        }

    };

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the result becomes the fragment's root.
        View rootView = inflater.inflate(R.layout.scan_fragment, null);
        surfaceView = rootView.findViewById(R.id.preview_view);
        hasSurface = false;
        // initView must run before initLightAnimator, which animates mWarnView, and before the
        // seek bar listener is attached below.
        initView(rootView);
        initLightAnimator();
        // History is trimmed each time the view is created.
        HistoryManager.getInstance().trimHistory();
        inactivityTimer = new InactivityTimer(mActivity);
        beepManager = new BeepManager(mActivity);
        ambientLightManager = new AmbientLightManager(mActivity);
        verticalSeekBar.setOnSeekBarChangeListener(onZoomChangeListener);

        mWarnAnimIn = (AlphaAnimation) AnimationUtils.loadAnimation(mActivity, R.anim.warn_view_anim_in);
        mWarnAnimOut = (AlphaAnimation) AnimationUtils.loadAnimation(mActivity, R.anim.warn_view_anim_out);
        mWarnAnimIn.setFillAfter(true);
        mWarnAnimOut.setFillAfter(true);
        rootView.findViewById(R.id.help_menu).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The timer built in onCreateView is shut down together with the view.
        inactivityTimer.shutdown();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Gate read by addProgress(int), zoom-in addProgress and the seek bar listener; it is FALSE
     * only between onHiddenChanged(true) and the next doResume.
     */
    private Boolean fragmentVisible = Boolean.TRUE;

    @Override
    public void onHiddenChanged(boolean hidden) {
        try {
            super.onHiddenChanged(hidden);
            LogUtil.log(TAG, "onHiddenChanged:" + hidden);
            // Hiding stops the decode handler, ambient light sensing and the preview without
            // closing the camera driver; showing runs doResume, which reuses the existing manager.
            // Exceptions are printed, not thrown.
            if (hidden) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.quitSynchronously();
                    handler = null;
                }
                ambientLightManager.stop();
                cameraManager.stopPreview();
                fragmentVisible = Boolean.FALSE;
            } else {
                doResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that onResume must run doResume itself, because after a plain pause onStart will
        // not run first.
        onStartRan = false;

        // Pending messages are removed before quitting, and handler becomes null so doResume
        // builds a new one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        // The torch goes off and its button is deselected together.
        cameraManager.setTorch(false);
        captureLight.setSelected(false);
        cameraManager.stopPreview();
        viewfinderView.onPause();
        LogUtil.log("onPause", "...");

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial shows a settings dialog with the storage message, under REQUEST_PERMISSION again.
        CommonDialog.Params params = PermissionUtil.getCommonMaterialParams(mActivity.getApplicationContext());
        params.message = getResources().getString(R.string.permissions_storage_msg);
        SettingsDialog.Builder builder = new SettingsDialog.Builder(this);
        builder.setDialogParams(params);
        builder.setRequestCode(REQUEST_PERMISSION);
        builder.build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-checks all storage permissions and takes the denied path if any is still missing. The
        // picker is posted through the UI thread handler with no delay and launches only if some
        // activity can handle it.
        if (PermissionHelper.hasPermissions(mActivity, PERMISSIONS)) {
            UiThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    path = FileUtil.getPath();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setType("image/*");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 400);
                    intent.putExtra("outputY", 400);
                    intent.putExtra("return-data", true);
                    Uri uri = Uri.parse("file://" + path);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
                    intent.putExtra("noFaceDetection", true);
                    intent.putExtra("scaleUpIfNeeded", true);

                    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                        startActivityForResult(intent, RESULT_LOAD_IMAGE);
                    }
                }
            }, 0);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to PermissionHelper with this fragment as the callback target.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a pause without a stop: calls super.onStart and doResume, then sets the flag
        // so later onResume calls do nothing until the next pause.
        if (!onStartRan) {
            try {
                super.onStart();
                doResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
            onStartRan = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // Setting the flag first keeps the onResume that follows from resuming a second time.
        onStartRan = true;
        try {
            super.onStart();
            doResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        // The camera is closed before the zoom bar is reset, so the listener cannot record the
        // position: it is reset here too. Clearing cameraManager makes the next doResume build a
        // new one.
        isExit = false;
        if (handler != null) {
            handler.quitSynchronously();
        }
        close();
        if (verticalSeekBar != null) {
            verticalSeekBar.setProgress(0);
        }
        mCurrentPosition = 0;
        cameraManager = null;
        super.onStop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every viewfinder touch goes to the zoom and focus gesture logic.
        return onZoomGestures(event);
    }

    /**
     * Switches between the result page (flag true) and the scanning controls, including the banner
     * containers when present, the status bar mode and the host's bottom bar; it requires
     * MainActivity as the host.
     */
    public void showDecodePage(boolean flag) {
        if (flag) {
            StatusBarUtil.setStatusBarMode(mActivity, true);
        } else {
            StatusBarUtil.setStatusBarMode(mActivity, false);
        }
        if (flag) {
            resultView.setVisibility(View.VISIBLE);
            openScanImage.setVisibility(View.GONE);
            captureLight.setVisibility(View.GONE);
            mIvSubtraction.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
            mIvBack.setVisibility(View.VISIBLE);
            mtvDetailInfo.setVisibility(View.VISIBLE);
            scanTitleLayout.setVisibility(View.GONE);
            showSeekBar(false);
            mIconLayout.setVisibility(View.GONE);
            viewfinderView.setVisibility(View.GONE);
            if (scanStatusAdv != null)
                scanStatusAdv.setVisibility(View.GONE);
            if (resultStatusAdv != null)
                resultStatusAdv.setVisibility(View.VISIBLE);
        } else {
            resultView.setVisibility(View.GONE);
            openScanImage.setVisibility(View.VISIBLE);
            captureLight.setVisibility(View.VISIBLE);
            mIvSubtraction.setVisibility(View.VISIBLE);
            mIvAdd.setVisibility(View.VISIBLE);
            mIvBack.setVisibility(View.GONE);

            mtvDetailInfo.setVisibility(View.GONE);
            scanTitleLayout.setVisibility(View.VISIBLE);
            showSeekBar(true);
            mIconLayout.setVisibility(View.VISIBLE);
            viewfinderView.setVisibility(View.VISIBLE);
            if (scanStatusAdv != null)
                scanStatusAdv.setVisibility(View.VISIBLE);
            if (resultStatusAdv != null)
                resultStatusAdv.setVisibility(View.GONE);
        }
        ((MainActivity) mActivity).setBottomStatus(flag);
    }

    /**
     * Schedules restart_preview after delayMS when a handler exists, and resets the views at once
     * either way.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null && LogUtil.isDebug) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // hasSurface makes initCamera run only the first time a surface appears; a null holder
        // makes initCamera throw.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next doResume then waits for surfaceCreated instead of opening the camera directly.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while scanning is stopped.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Reports whether the torch button is visible, which showDecodePage hides on the result page
     * and doResume shows on the scan page.
     */
    public boolean getVisibility() {
        return captureLight.getVisibility() == View.VISIBLE;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Null after resetStatusView or before any decode.
     */
    public Result getLastResult() {
        return lastResult;
    }

    public IntentSource getSource() {
        return source;
    }

    /**
     * The open-image button: hidden on the result page and disabled while the zoom bar is being
     * dragged.
     */
    private ImageView openScanImage;
}
