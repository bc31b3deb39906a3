/*
 * A ScrollView that first does its own handling of each scroll change, then passes itself and the
 * new and old offsets to the one listener set through setOnScrollViewChangeListener; while none is
 * set it scrolls as a plain ScrollView.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener.
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollViewChangeListener listener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnScrollViewChangeListener(OnScrollViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface OnScrollViewChangeListener {
        void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY);
    }
}
