/*
 * An image view that flips its selected state on each click and reports every change to one
 * listener; byClick tells clicks apart from setSelected calls made in code.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class SelectBox extends AppCompatImageView implements View.OnClickListener {

    private OnSelectChangedListener listener;

    public interface OnSelectChangedListener {
        public void onSelectChanged(SelectBox selectBox, boolean byClick, boolean isSelected);
    }

    /**
     * Registers itself as the click listener, so setting a different OnClickListener replaces the
     * toggle.
     */
    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public OnSelectChangedListener getOnSelectChangedListener() {
        return listener;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // super.setSelected skips the byClick false notice, so one click reports once, as a click.
        super.setSelected(!isSelected());
        if (listener != null) {
            listener.onSelectChanged(this, true, isSelected());
        }
    }

    /**
     * Notifies the listener even when the value does not change, and reports byClick as false.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (listener != null) {
            listener.onSelectChanged(this, false, isSelected());
        }
    }
}
