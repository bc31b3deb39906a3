/*
 * An image view that darkens everything outside a centred scan frame with a translucent mask and
 * lightly tints the frame itself. The frame size comes from attributes, defaulting to 260dp
 * square, and onMeasure fits it to the view and centres it. getCenterRect lets callers read the
 * resulting rectangle, which is null before the first measure.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.barcodescan.Styleables;
import com.lb.library.DensityUtil;

public class ScanImageView extends AppCompatImageView {

    private Context context;

    /**
     * Spec sizes from the last measure; onDraw uses them to size the mask strips.
     */
    int viewWidth;

    int viewHeight;

    /**
     * Configured frame size in pixels, kept unclamped so that each measure fits it again.
     */
    int frameWidth;

    int frameHeight;

    private Rect centerRect = null;

    private Paint centerPaint;

    private Paint maskPaint;

    public ScanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Attribute indices: 2 and 1 give the frame width and height, 0 the frame tint (default 0, no
     * colour) and 3 the mask colour.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray custom = context.obtainStyledAttributes(attrs, Styleables.ScanImageView);
        frameWidth = (int) custom.getDimension(2, DensityUtil.dp2px(context, 260.0F));
        frameHeight = (int) custom.getDimension(1, DensityUtil.dp2px(context, 260.0F));
        int centerColor = custom.getColor(0, 0);
        int maskColor = custom.getColor(3, 0x88BBBBBB);
        custom.recycle();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(centerColor);
        centerPaint.setStyle(Paint.Style.FILL);
        // Calling setAlpha after setColor overrides the colour's own alpha, so the tint is drawn
        // at alpha 30 and the mask at 180, whatever alpha the attribute colours carry.
        centerPaint.setAlpha(30);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAlpha(180);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are used rather than the measured size, so the frame is centred in the space
        // the parent offers.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The clamp goes to locals, so a later larger measure gets the configured size back.
        int frameWidth = Math.min(this.frameWidth, viewWidth);
        int frameHeight = Math.min(this.frameHeight, viewHeight);

        // Example: a 1080 by 1920 view with a 780 pixel frame gives left 150 and top 570, so the
        // rectangle spans 150 to 930 across and 570 to 1350 down.
        int left = (viewWidth - frameWidth) / 2;
        int top = (viewHeight - frameHeight) / 2;

        centerRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    public Rect getCenterRect() {
        return centerRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.i("ScanImageView", "onDraw...");
        if (centerRect == null) {
            return;
        }

        // Four strips cover the area outside the frame without overlapping: full-width bands above
        // and below it, then left and right pieces limited to the frame's height, so no part of
        // the mask is painted twice.
        canvas.drawRect(0, 0, viewWidth, centerRect.top, maskPaint);
        canvas.drawRect(0, centerRect.bottom, viewWidth, viewHeight, maskPaint);
        canvas.drawRect(0, centerRect.top, centerRect.left,
                centerRect.bottom, maskPaint);
        canvas.drawRect(centerRect.right, centerRect.top, viewWidth,
                centerRect.bottom, maskPaint);

        canvas.drawRect(centerRect, centerPaint);
        super.onDraw(canvas);
    }
}
