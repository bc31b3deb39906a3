package com.google.zxing.client.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.util.Collections;

/**
 * The camera preview surface; a tap focuses the camera on the tapped spot.
 */
public class SurfaceViewTouch extends SurfaceView {

    /**
     * Half the side of the focus area, in the camera's -1000..1000 area space.
     */
    private static final int FOCUS_HALF = 100;

    private Camera camera;

    public SurfaceViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be null, when the camera did not open.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Focuses where a one-finger touch lifts.
     */
    public void handleFocus(MotionEvent event) {
        if (camera == null || event.getActionMasked() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The preview is shown turned to portrait: down the screen is along the sensor's x,
        // across the screen is against its y.
        int x = clamp((int) (event.getY() / getHeight() * 2000 - 1000));
        int y = clamp((int) (1000 - event.getX() / getWidth() * 2000));
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                Rect area = new Rect(x - FOCUS_HALF, y - FOCUS_HALF, x + FOCUS_HALF, y + FOCUS_HALF);
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
                camera.setParameters(parameters);
            }
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            // The camera was released or its preview is stopped.
            Log.w("SurfaceViewTouch", "Tap to focus failed", e);
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000 + FOCUS_HALF, Math.min(1000 - FOCUS_HALF, value));
    }
}
