package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import com.google.zxing.client.android.util.PreferencesUtils;
import com.prisario.barcodescan.contact.CameraSizeUtils;

import java.util.List;

/**
 * Chooses the preview size and focus mode of an opened camera and remembers the preview size.
 */
public final class CameraConfigurationManager {

    private final Context context;
    private Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Picks the preview size closest to the screen's shape and turns the preview upright for the
     * portrait screen.
     */
    void initFromCameraParameters(Camera camera, Camera.CameraInfo info) {
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = CameraSizeUtils.findBestPreviewSize(parameters, CameraSizeUtils.getScreenSize(context));
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        setFocusMode(parameters);
        camera.setParameters(parameters);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        camera.setDisplayOrientation(front ? (360 - info.orientation) % 360 : info.orientation);
    }

    void setFocusMode(Camera.Parameters parameters) {
        List<String> supported = parameters.getSupportedFocusModes();
        String mode = null;
        if (PreferencesUtils.getAutoFocus()) {
            mode = PreferencesUtils.getDisableContinuousFocus()
                    ? find(supported, Camera.Parameters.FOCUS_MODE_AUTO)
                    : find(supported, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, Camera.Parameters.FOCUS_MODE_AUTO);
        }
        if (mode != null) {
            parameters.setFocusMode(mode);
        }
    }

    private static String find(List<String> supported, String... wanted) {
        if (supported != null) {
            for (String mode : wanted) {
                if (supported.contains(mode)) {
                    return mode;
                }
            }
        }
        return null;
    }

    /**
     * Width and height of the preview frames (the sensor's long side is x); null before the
     * camera is opened.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
