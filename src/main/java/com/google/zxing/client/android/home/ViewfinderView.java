package com.google.zxing.client.android.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

/**
 * Laid over the camera preview: shades everything outside the square scan frame, draws the
 * frame's corners, a moving scan line and the points the decoders find, or the decoded image in
 * the frame once there is a result. The frame sits just below the offset view, or in the middle;
 * dragging the scale marker resizes it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 40L;
    private static final int MAX_RESULT_POINTS = 20;
    private static final float FRAME_RATIO = 0.7f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int pointColor;
    private final float density;
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private CameraManager cameraManager;
    private ScaleView scaleView;
    private Bitmap resultBitmap;
    /**
     * Top of the frame in this view's pixels; -1 centres the frame.
     */
    private int frameTop = -1;
    /**
     * Side chosen with the scale marker; 0 uses FRAME_RATIO of the width.
     */
    private int frameSide;
    private int laserOffset;
    private boolean paused;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = ContextCompat.getColor(context, R.color.viewfinder_mask);
        resultColor = ContextCompat.getColor(context, R.color.result_view);
        frameColor = ContextCompat.getColor(context, R.color.theme_color);
        pointColor = ContextCompat.getColor(context, R.color.result_points);
        density = getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    /**
     * The frame's top edge follows the bottom of this view; called once both are laid out.
     */
    public void setOffsetView(View offsetView) {
        int[] offset = new int[2];
        int[] own = new int[2];
        offsetView.getLocationInWindow(offset);
        getLocationInWindow(own);
        frameTop = offset[1] + offsetView.getHeight() - own[1];
        placeScaleView();
        invalidate();
    }

    /**
     * The marker sits on the frame's bottom right corner; dragging it sideways resizes the frame.
     */
    public void setScaleView(ScaleView scaleView) {
        this.scaleView = scaleView;
        scaleView.setListener(new ScaleView.ScaleListener() {
            @Override
            public void markerTouchStart() {
            }

            @Override
            public void markerTouchEnd() {
            }

            @Override
            public void markerTouchMove(float x, float y) {
                int[] own = new int[2];
                getLocationOnScreen(own);
                frameSide = (int) (2 * Math.abs(x - own[0] - getWidth() / 2f));
                placeScaleView();
                invalidate();
            }
        });
    }

    private void placeScaleView() {
        if (scaleView == null) {
            return;
        }
        Rect frame = getFrame();
        int[] own = new int[2];
        int[] marker = new int[2];
        getLocationInWindow(own);
        scaleView.getLocationInWindow(marker);
        scaleView.setX(scaleView.getX() + own[0] + frame.right - scaleView.getWidth() / 2f - marker[0]);
        scaleView.setY(scaleView.getY() + own[1] + frame.bottom - scaleView.getHeight() / 2f - marker[1]);
    }

    /**
     * The scan frame in this view's pixels: the size the starting app asked for, else a square.
     */
    private Rect getFrame() {
        int width = getWidth();
        int height = getHeight();
        Point manual = cameraManager == null ? null : cameraManager.getFramingSize();
        int w;
        int h;
        if (manual != null) {
            w = Math.min(manual.x, width);
            h = Math.min(manual.y, height);
        } else {
            w = frameSide > 0 ? Math.max(width / 4, Math.min(frameSide, width)) : (int) (width * FRAME_RATIO);
            h = Math.min(w, height);
        }
        int left = (width - w) / 2;
        int top = frameTop >= 0 && frameTop + h <= height ? frameTop : (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * The scan frame in the pixels of a preview frame turned upright (preview height across,
     * preview width down), as the decoders crop it. A new Rect each call.
     */
    public Rect getShowRect() {
        Rect frame = getFrame();
        Point preview = cameraManager == null ? null : cameraManager.getConfigManager().getCameraResolution();
        if (preview == null) {
            return frame;
        }
        float scaleX = preview.y / (float) getWidth();
        float scaleY = preview.x / (float) getHeight();
        return new Rect((int) (frame.left * scaleX), (int) (frame.top * scaleY),
                (int) (frame.right * scaleX), (int) (frame.bottom * scaleY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = getFrame();
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (resultBitmap != null) {
            paint.setAlpha(0xFF);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }

        paint.setColor(frameColor);
        float stroke = 4 * density;
        float corner = 20 * density;
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.bottom - corner, frame.right, frame.bottom, paint);
        if (frame.height() > 0) {
            laserOffset = (laserOffset + (int) stroke) % frame.height();
            canvas.drawRect(frame.left + stroke, frame.top + laserOffset, frame.right - stroke,
                    frame.top + laserOffset + stroke / 2, paint);
        }

        // The points are in the cropped, upright preview frame's pixels.
        Point preview = cameraManager == null ? null : cameraManager.getConfigManager().getCameraResolution();
        paint.setColor(pointColor);
        synchronized (possibleResultPoints) {
            if (preview != null) {
                float scaleX = width / (float) preview.y;
                float scaleY = height / (float) preview.x;
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3 * density, paint);
                }
            }
            possibleResultPoints.clear();
        }
        if (!paused) {
            postInvalidateDelayed(ANIMATION_DELAY);
        }
    }

    /**
     * Called on decoder threads.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            if (possibleResultPoints.size() < MAX_RESULT_POINTS) {
                possibleResultPoints.add(point);
            }
        }
    }

    /**
     * Back to the live frame after a result.
     */
    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Shows the decoded image in the frame until drawViewfinder.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }
}
