/*
 * A RecyclerView whose height is capped. The cap is collapsedHeight while showData is 0 or the
 * content has not overflowed, and expandedHeight once the content has overflowed and showData is
 * non-zero. isOverflowed and isExceedingLimit let callers see whether the content passed each cap,
 * and setCanRoll turns touch scrolling off.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.barcodescan.Styleables;

public class ShowContentRecyclerView extends RecyclerView {

    private int showData = 0;
    /**
     * Both caps come from attributes 0 and 1, read as plain ints and used as pixel sizes in
     * measure specs.
     */
    private int collapsedHeight = 360;
    private int expandedHeight = Integer.MAX_VALUE / 4;
    private boolean overflowed = false;
    private boolean exceedsExpanded = false;

    private boolean canRoll = true;

    public ShowContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray custom = getResources().obtainAttributes(attrs, Styleables.ShowContentRecyclerView);
            if (custom != null) {
                collapsedHeight = custom.getInt(0, 360);
                expandedHeight = custom.getInt(1, Integer.MAX_VALUE / 4);
                custom.recycle();
            }
        }
    }

    public boolean isOverflowed() {
        return overflowed;
    }

    public boolean isExceedingLimit() {
        return exceedsExpanded;
    }

    public int getShowData() {
        return showData;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Until the content overflows, it is first measured at its own full height, so the first
        // layout pass already knows whether it passes the collapsed cap.
        // overflowed is never cleared, so content that shrinks later keeps the expanded cap.
        if (!overflowed) {
            super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int totalHeight = getMeasuredHeight();
            if (totalHeight > collapsedHeight) {
                overflowed = true;
                if (totalHeight > expandedHeight) {
                    exceedsExpanded = true;
                }
            }
        }
        // AT_MOST keeps shorter content at its own height. Example with collapsedHeight 360 and
        // content 500 tall: showData 0 gives at most 360, and any non-zero showData gives the
        // expanded cap.
        int height = MeasureSpec.makeMeasureSpec(
                showData == 0 || !overflowed ? collapsedHeight : expandedHeight,
                MeasureSpec.AT_MOST
        );
        super.onMeasure(widthSpec, height);
    }

    /**
     * With canRoll false the event is never passed to RecyclerView, so drags do not scroll the
     * list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canRoll && super.onTouchEvent(event);
    }

    public void setCanRoll(boolean roll) {
        canRoll = roll;
    }

    /**
     * Only a real change triggers a new layout, and that layout chooses the cap again in
     * onMeasure.
     */
    public void setShowData(int showData) {
        if (this.showData != showData) {
            this.showData = showData;
            requestLayout();
        }
    }
}
