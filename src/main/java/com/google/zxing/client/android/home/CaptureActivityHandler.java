package com.google.zxing.client.android.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.scan.BaseDecoder;
import com.google.zxing.client.android.scan.DecodeThreadManager;
import com.google.zxing.client.android.scan.OneCodeDecoder;
import com.google.zxing.client.android.scan.QRDecoder;
import com.google.zxing.client.android.util.ToastUtil;

import java.lang.ref.WeakReference;

import tool.qr.scan.barcode.scanner.R;

/**
 * Runs the scan loop on the main thread: every camera preview frame goes to the QR and the
 * one-dimensional decoder on their own threads, and the decoders' results come back here as
 * messages.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    /**
     * PREVIEW: frames are decoded. SUCCESS: a result is being shown; frames are skipped until
     * restart_preview. DONE: quit.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final WeakReference<MainActivity> weakReference;
    private final CameraManager cameraManager;
    private final QRDecoder qrDecoder;
    private final OneCodeDecoder oneCodeDecoder;
    private State state = State.PREVIEW;

    public CaptureActivityHandler(MainActivity activity, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        weakReference = new WeakReference<>(activity);
        this.cameraManager = cameraManager;
        qrDecoder = new QRDecoder(this);
        oneCodeDecoder = new OneCodeDecoder(this);
        cameraManager.setPreviewCallback(this::onPreviewFrame);
        cameraManager.startPreview();
    }

    private void onPreviewFrame(byte[] data, Camera camera) {
        if (state != State.PREVIEW) {
            return;
        }
        Point size = cameraManager.getConfigManager().getCameraResolution();
        int width = size.x;
        int height = size.y;
        DecodeThreadManager.get().executeQr(() -> qrDecoder.run(data, width, height));
        DecodeThreadManager.get().executeOc(() -> oneCodeDecoder.run(data, width, height));
    }

    public WeakReference<MainActivity> getWeakReference() {
        return weakReference;
    }

    /**
     * Lets the decoders deliver results again; frames reach them once restart_preview arrives.
     */
    public void resume() {
        qrDecoder.onResume();
        oneCodeDecoder.onResume();
    }

    @Override
    public void handleMessage(Message message) {
        MainActivity activity = weakReference.get();
        if (activity == null || state == State.DONE) {
            return;
        }
        switch (message.what) {
            case R.id.decode_succeeded:
                // Both decoders, or both QR threads, may find the same code; the first result wins.
                if (state != State.PREVIEW) {
                    return;
                }
                state = State.SUCCESS;
                byte[] jpeg = message.getData().getByteArray(BaseDecoder.BARCODE_BITMAP);
                Bitmap barcode = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                activity.getFragmentMain().handleDecode((Result) message.obj, barcode);
                break;
            case R.id.restart_preview:
                state = State.PREVIEW;
                resume();
                cameraManager.startPreview();
                activity.getFragmentMain().drawViewfinder();
                break;
            case R.id.return_scan_result:
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
            case R.id.launch_product_query:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) message.obj));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "No app opens " + message.obj);
                }
                break;
            case R.id.return_scan_error:
                ToastUtil.showToast(activity, R.string.scan_no_code_found);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the frames and the decoders, drops queued frames and pending messages. The caller
     * stops the preview.
     */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.setPreviewCallback(null);
        qrDecoder.onStop();
        oneCodeDecoder.onStop();
        DecodeThreadManager.get().shutDown();
        removeCallbacksAndMessages(null);
    }
}
