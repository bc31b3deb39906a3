/*
 * A settings row that shows a title, an optional summary and an optional icon-based checkbox. The
 * checkbox state is kept in the default SharedPreferences under a key taken from the layout
 * attributes. Every state change goes through updateState, which writes the value back, marks the
 * checkbox and switches the summary between its on and off texts. A click on the row toggles the
 * state and notifies the preference listener, unless a caller has set its own click listener,
 * which then replaces the toggle.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.barcodescan.Styleables;
import com.lb.library.DensityUtil;

import tool.qr.scan.barcode.scanner.R;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {

    private SharedPreferences preferences;
    private TextView summaryView;
    private SelectBox checkBox;
    private String summaryOn;
    private String summaryOff;
    private String key;
    private boolean defaultValue;
    private OnClickListener clickListener;
    private TextView tipsView;

    /**
     * Attribute indices: 6 is the title, 5 the on summary, 4 the off summary, 3 the preference
     * key, 1 the default value and 0 the icon resource; the value at 2 is read but not kept.
     */
    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup.inflate(context, R.layout.preference_list_item, this);
        int padding = DensityUtil.dp2px(context, 12.0F);
        setPadding(0, padding, 0, padding);
        TypedArray typedArray = getResources().obtainAttributes(attrs, Styleables.PreferenceItemView);
        String title = typedArray.getString(6);
        typedArray.getString(2);
        summaryOn = typedArray.getString(5);
        summaryOff = typedArray.getString(4);
        key = typedArray.getString(3);
        defaultValue = typedArray.getBoolean(1, false);
        int iconResourceId = typedArray.getResourceId(0, -1);
        Drawable drawable = iconResourceId != -1 ? AppCompatResources.getDrawable(context, iconResourceId) : null;
        typedArray.recycle();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        TextView titleView = findViewById(R.id.title);
        checkBox = findViewById(R.id.checkbox);
        checkBox.setOnClickListener(this);
        summaryView = findViewById(R.id.summary);
        tipsView = findViewById(R.id.tips);

        boolean isSelect = false;
        // The icon doubles as the checkbox image. Without an icon the checkbox is hidden and the
        // stored value is not read, so isSelect stays false.
        if (drawable != null) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setImageDrawable(drawable);
            // 通过key获取保存的值
            if (key != null) {
                // updateState also writes the value back, so the first display stores the default
                // under key when nothing was saved yet.
                updateState(preferences.getBoolean(key, defaultValue), false);
                isSelect = checkBox.isSelected();
            } else {
                updateState(false, false);
            }
        } else {
            checkBox.setVisibility(GONE);
        }
        // 设置标题
        if (title != null) {
            titleView.setText(title);
        }
        // 设置描述
        if (summaryOff == null && summaryOn == null) {
            summaryView.setVisibility(GONE);
        }
        // Picks the text for the initial state, falling back to the on text: with isSelect false
        // and only summaryOn given, the on text is shown.
        if (!isSelect && summaryOff != null) {
            summaryView.setText(summaryOff);
        } else if (summaryOn != null) {
            summaryView.setText(summaryOn);
        }
        // This goes through the override below, which passes this to the superclass so that row
        // clicks reach onClick.
        setOnClickListener(this);
    }

    /**
     * The single path for state changes. call decides whether the preference listener hears about
     * the change, so setSelected and the initial load stay silent while user clicks notify.
     */
    private void updateState(boolean selected, boolean call) {
        if (key != null) {
            preferences.edit().putBoolean(key, selected).apply();
        }
        checkBox.setSelected(selected);
        if (!selected && summaryOff != null) {
            summaryView.setText(summaryOff);
        } else if (summaryOn != null) {
            summaryView.setText(summaryOn);
        }
        if (call) {
            if (preferenceChangedListener != null)
                preferenceChangedListener.onPreferenceChanged(this, selected);
        }
    }

    /**
     * The row's selection is read from the checkbox rather than from the view's own selected flag.
     */
    @Override
    public boolean isSelected() {
        return checkBox.isSelected();
    }

    @Override
    public void setSelected(boolean isSelect) {
        updateState(isSelect, false);
    }

    /**
     * An external click listener takes over the row entirely; clicks then never toggle the state
     * or fire the preference listener.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            updateState(!checkBox.isSelected(), true);
        }
    }

    /**
     * Always intercepting sends every touch to the row itself, so children such as the checkbox
     * never handle touches, and a tap anywhere on the row goes through onClick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public interface OnPreferenceChangedListener {
        public void onPreferenceChanged(PreferenceItemView view, boolean isSelect);
    }

    private OnPreferenceChangedListener preferenceChangedListener;

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        this.preferenceChangedListener = listener;
    }

    /**
     * Only this view's own listener is registered with the superclass; any other listener is
     * stored and called from onClick.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l != this) {
            clickListener = l;
        } else {
            super.setOnClickListener(l);
        }
    }

    /**
     * Shows the on text right away, whatever the current state; the next updateState may replace
     * it with the off text.
     */
    public void setSummaryOn(String summaryOn) {
        this.summaryOn = summaryOn;
        summaryView.setVisibility(VISIBLE);
        summaryView.setText(summaryOn);
    }

    /**
     * Takes a string resource id and shows the tips line.
     */
    public void setTips(int tips) {
        this.setTips(getResources().getString(tips));
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(VISIBLE);
    }
}
