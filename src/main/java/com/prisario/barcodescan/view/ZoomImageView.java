package com.prisario.barcodescan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Pinch zoom and one- or multi-finger pan, both applied to transformMatrix. Panning has no bounds.
 */
public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    /**
     * onMeasure overwrites these relative to the fit scale.
     */
    public float maxScale = 4f;
    public float minScale = 0.25f;

    private float baseScale = 1.0f;

    ScaleGestureDetector scaleDetector = null;

    float[] matrixValues = new float[9];

    /**
     * A change in finger count resets the pan origin so that the image does not jump.
     */
    private int lastPointerCount;
    private float lastFocusX;
    private float lastFocusY;

    Matrix transformMatrix;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.setOnTouchListener(this);
        transformMatrix = new Matrix();

        scaleDetector = new ScaleGestureDetector(context, this);
    }

    private PointF centroid(MotionEvent event) {
        int touchCount = event.getPointerCount();

        // The sums keep fractions, so x values 10.7 and 20.6 give 15.65.
        float sumOfX = 0;
        float sumOfY = 0;

        for (int i = 0; i < touchCount; i++) {
            sumOfX += event.getX(i);
            sumOfY += event.getY(i);
        }

        return new PointF(sumOfX / touchCount, sumOfY / touchCount);
    }

    /**
     * Returns the image bounds in view coordinates after the transform, or an empty rect when
     * there is no drawable.
     */
    public RectF getMatrixRectF() {

        RectF rectF = new RectF();

        Drawable d = getDrawable();
        if (d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            transformMatrix.mapRect(rectF);
        }
        return rectF;
    }

    public Bitmap getNewBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // Requires a BitmapDrawable; any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), transformMatrix, true);
    }

    public float getScale() {
        // Reads only the X scale. Every scaling here is uniform, so X and Y stay equal.
        transformMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        Drawable drawable = getDrawable();
        // Each measure resets the matrix, so any zoom or pan is lost on re-layout.
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();    // 原始宽度
            int intrinsicHeight = drawable.getIntrinsicHeight();  // 原始高度

            //宽度缩放倍数
            float scaleWidth = (viewWidth + 0.0f) / intrinsicWidth;
            // 高度缩放倍数
            float scaleHeight = (viewHeight + 0.0f) / intrinsicHeight;
            // Fit-center. For example, a 1080x1920 view and a 2160x2160 image give base 0.5, max
            // 2, min 0.125, dx 0 and dy 420.
            baseScale = Math.min(scaleWidth, scaleHeight);
            maxScale = baseScale * 4f;
            minScale = baseScale / 4f;
            transformMatrix.reset();
            transformMatrix.postScale(baseScale, baseScale);

            float dx = (viewWidth - intrinsicWidth * baseScale) / 2f;
            float dy = (viewHeight - intrinsicHeight * baseScale) / 2f;
            transformMatrix.postTranslate(dx, dy);
            setImageMatrix(transformMatrix);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float curScale = getScale();

        float scaleFactor = detector.getScaleFactor();

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        // Scaling applies only when the gesture moves toward the allowed range, never further past
        // a limit.
        if ((curScale < maxScale && scaleFactor > 1.0f)
                || (curScale > minScale && scaleFactor < 1.0f)) {

            // 判断如果最后缩放结果大于最大缩放或小于最小缩放，则以最小或最大来把控
            // scaleFactor是相对前一次的缩放值，所以当scaleFactor大于1的时候，肯定与前一次是在放大
            if (curScale * scaleFactor < minScale) {
                // Both clamps make the resulting scale land exactly on the limit.
                scaleFactor = minScale / curScale;
            }
            if (curScale * scaleFactor > maxScale) {
                scaleFactor = maxScale / curScale;
            }

            // Scaling around the pinch focus keeps the point between the fingers in place.
            transformMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

            setImageMatrix(transformMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector runs first, then the centroid pan, so a pinch can both zoom and move
        // the image.
        scaleDetector.onTouchEvent(event);

        //  Get the center point of all the touches
        PointF center = centroid(event);

        float x = center.x;
        float y = center.y;

        //  Compare number of touch pointers
        //  from the last event with the
        //  number of touch pointers in
        //  this event.  If there's a difference
        //  then we have a new gesture.
        if (lastPointerCount != event.getPointerCount()) {

            //  The last event had a different
            //  number of fingers on the
            //  touchscreen than this one,
            //  so set the "last" x,y to
            //  the current x,y.
            lastFocusX = x;
            lastFocusY = y;
        }

        //  Store the last number of
        //  touch points for the next event
        lastPointerCount = event.getPointerCount();

        //  Load an integer with
        //  an event type code
        int action = event.getAction();

        //  Only a touch that is just starting
        //  (ACTION_DOWN) or already moving
        //  (ACTION_MOVE) translates the image

        //  Handle a touch just beginning
        if (action == MotionEvent.ACTION_DOWN) {

            //  Just continue and handle the move
        } else if (action == MotionEvent.ACTION_UP) {

            // Zero makes the next down reset the pan origin.
            lastPointerCount = 0;

            return true;

        } else if (action != MotionEvent.ACTION_MOVE) {

            // Pointer down and up events return without panning. The count change then resets the
            // origin on the next move.
            if (action == MotionEvent.ACTION_CANCEL) {
                lastPointerCount = 0;
            }
            return true;
        }

        //  Calculate the distance moved
        float dx = x - lastFocusX;
        float dy = y - lastFocusY;

        transformMatrix.postTranslate(dx, dy);

        setImageMatrix(transformMatrix);

        //  Set the lastX, lastY for the next event
        lastFocusX = x;
        lastFocusY = y;

        //  Event handled
        return true;
    }
}
