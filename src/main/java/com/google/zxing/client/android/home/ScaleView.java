/*
 * Image view that reports touch gestures to a ScaleListener in raw screen coordinates: start on
 * down, move while the finger is away from its down point, and end on up or cancel. Without a
 * listener, touches are still consumed but ignored.
 */
package com.google.zxing.client.android.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleView extends AppCompatImageView {

    private float mDownX;
    private float mDownY;
    private ScaleListener mListener;

    /**
     * Gets raw screen coordinates, not coordinates relative to this view.
     */
    public interface ScaleListener {
        void markerTouchStart();

        void markerTouchEnd();

        void markerTouchMove(float x, float y);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so that requestFocus on touch down can give this view focus.
        setFocusable(true);
        mListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mListener.markerTouchStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move exactly back to the down position is not reported; for example down at
                // (100, 200), then a move to (100, 200), sends nothing.
                if ((Math.abs(event.getRawX() - mDownX) > 0) || (Math.abs(event.getRawY() - mDownY) > 0)) {
                    mListener.markerTouchMove(event.getRawX(), event.getRawY());
                }
                break;
            // A cancelled gesture ends like a lifted finger.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mListener.markerTouchEnd();
                break;
            default:
                break;
        }
        // True on every event, so this view keeps receiving the whole gesture.
        return true;
    }

    public void setListener(ScaleListener listener) {
        mListener = listener;
    }
}
