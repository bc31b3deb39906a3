package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Owns the device camera: opens and configures it, shows the preview on the surface, hands every
 * preview frame to the callback set by the capture handler, keeps focusing and switches the torch.
 * Every method is safe to call while the camera is not open.
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();
    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final CameraConfigurationManager configManager;
    private final Handler focusHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private boolean previewing;
    private int requestedCameraId = -1;
    private Point framingSize;

    /**
     * Focuses again every two seconds while the preview runs in a focus mode that needs it; a
     * focus area chosen by a tap stays in the parameters and is used by the next round.
     */
    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            synchronized (CameraManager.this) {
                if (camera == null || !previewing) {
                    return;
                }
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Auto focus failed", e);
                }
            }
            focusHandler.postDelayed(this, AUTO_FOCUS_INTERVAL_MS);
        }
    };

    public CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
    }

    /**
     * Opens the camera chosen by setManualCameraId, else the first back-facing one, configures it
     * and shows its preview on the surface.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            int cameraId = requestedCameraId >= 0 ? requestedCameraId : findBackCamera();
            if (cameraId < 0) {
                throw new IOException("This device has no camera");
            }
            camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IOException("Camera " + cameraId + " could not be opened");
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            configManager.initFromCameraParameters(camera, info);
        }
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(previewCallback);
    }

    private static int findBackCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            String focusMode = camera.getParameters().getFocusMode();
            if (Camera.Parameters.FOCUS_MODE_AUTO.equals(focusMode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(focusMode)) {
                focusHandler.post(focusTask);
            }
        }
    }

    public synchronized void stopPreview() {
        focusHandler.removeCallbacks(focusTask);
        if (camera != null && previewing) {
            camera.cancelAutoFocus();
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Receives each preview frame (NV21, getConfigManager().getCameraResolution() in size) from
     * now on, also after the camera is opened later; null stops the frames.
     */
    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * The torch is a flash mode; a camera without the torch mode is left as it is.
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Applies the focus settings again to an open camera.
     */
    public synchronized void updatePrefs() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            configManager.setFocusMode(parameters);
            camera.setParameters(parameters);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraConfigurationManager getConfigManager() {
        return configManager;
    }

    /**
     * The scan frame's size in screen pixels, asked for by the app that started the scan.
     */
    public void setManualFramingRect(int width, int height) {
        framingSize = new Point(width, height);
    }

    /**
     * Null unless setManualFramingRect was called.
     */
    public Point getFramingSize() {
        return framingSize;
    }

    /**
     * Takes effect when the camera is next opened.
     */
    public void setManualCameraId(int cameraId) {
        requestedCameraId = cameraId;
    }
}
