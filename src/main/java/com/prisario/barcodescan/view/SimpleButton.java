/*
 * A two-state button that shows its default look until clicked, then switches to a selected look
 * for durationSeconds and returns to the default on its own. A click while selected does not
 * switch back; it restarts the countdown instead. The countdown is a delayed message with what 1
 * on the handler field: activate() posts it and reset() removes any pending one, so only one
 * timeout is live at a time. The state listener hears 0 or 1 on each transition.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.client.android.util.ScreenUtil;
import com.prisario.barcodescan.Styleables;

import tool.qr.scan.barcode.scanner.R;

public class SimpleButton extends LinearLayout implements View.OnClickListener {

    private Context context;

    private Drawable defaultBackground;

    private Drawable selectedBackground;

    private AppCompatImageView iconView;

    private TextView textView;

    private Drawable defaultIcon;

    private Drawable selectedIcon;

    private String defaultText;

    private String selectedText;

    /**
     * 0 is the default look and 1 the selected look; the value is passed as is to the state
     * listener.
     */
    private int state = 0;

    private int defaultTextColor;

    private int selectedTextColor;

    private float defaultTextSize;

    private float selectedTextSize;

    /**
     * Read from attribute 0 with a default of 5; it is multiplied by 1000 to give the delay in
     * milliseconds, so 5 gives 5000.
     */
    private int durationSeconds;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                reset();
            }
        }
    };

    public SimpleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_simple_btn, this);
        if (attrs != null) {
            TypedArray typedArray = getResources().obtainAttributes(attrs, Styleables.SimpleButton);
            if (typedArray != null) {
                // 默认文本
                defaultText = typedArray.getString(8);
                // 选中文本
                selectedText = typedArray.getString(4);
                // Attribute indices come in default-then-selected pairs: 8 and 4 for texts, 1 and
                // 2 for backgrounds, 7 and 3 for icons, 9 and 5 for colours, 10 and 6 for sizes; 0
                // is the duration.
                int resId = typedArray.getResourceId(1, -1);
                if (resId != -1) {
                    defaultBackground = AppCompatResources.getDrawable(this.context, resId);
                }
                resId = typedArray.getResourceId(2, -1);
                if (resId != -1) {
                    selectedBackground = AppCompatResources.getDrawable(this.context, resId);
                }
                resId = typedArray.getResourceId(7, -1);
                if (resId != -1) {
                    defaultIcon = AppCompatResources.getDrawable(this.context, resId);
                }
                resId = typedArray.getResourceId(3, -1);
                if (resId != -1) {
                    selectedIcon = AppCompatResources.getDrawable(this.context, resId);
                }
                // Both colours default to white when unset.
                defaultTextColor = typedArray.getColor(9, Color.WHITE);
                selectedTextColor = typedArray.getColor(5, Color.WHITE);
                // getDimension returns pixels, and the default of 12 is taken as pixels too.
                defaultTextSize = typedArray.getDimension(10, 12);
                selectedTextSize = typedArray.getDimension(6, 12);
                durationSeconds = typedArray.getInt(0, 5);
            }
            typedArray.recycle();
        }
        iconView = findViewById(R.id.simple_btn_icon);
        textView = findViewById(R.id.simple_btn_text);
        // Applies the default look before any listener can be set, so construction fires no state
        // callback.
        reset();
        // The icon and the text forward their clicks to the same handler, so a tap on either
        // counts as a tap on the button.
        iconView.setOnClickListener(this);
        textView.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * The background and text change only when a selected value exists. With no selected text, the
     * default text, colour and size stay; with no selected icon, the icon is hidden.
     */
    private void activate() {
        state = 1;
        handler.sendEmptyMessageDelayed(1, durationSeconds * 1000);
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(state);
        }
        if (selectedBackground != null) {
            setBackground(selectedBackground);
        }
        if (selectedIcon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(selectedIcon);
        } else {
            iconView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(selectedText)) {
            textView.setText(selectedText);
            textView.setTextColor(selectedTextColor);
            // TextView.setTextSize(float) reads its argument as sp, so the pixel dimension is
            // converted first.
            textView.setTextSize(ScreenUtil.px2sp(context, selectedTextSize));
        }
    }

    /**
     * Clears any pending timeout so that the next click starts a fresh countdown.
     */
    private void reset() {
        state = 0;
        handler.removeMessages(1);
        if (stateChangeListener != null) {
            stateChangeListener.onStateChanged(state);
        }
        if (defaultBackground != null) {
            setBackground(defaultBackground);
        }
        if (defaultIcon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(defaultIcon);
        } else {
            iconView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(defaultText)) {
            textView.setText(defaultText);
            textView.setTextColor(defaultTextColor);
            textView.setTextSize(ScreenUtil.px2sp(context, defaultTextSize));
        }
    }

    /**
     * In state 1 the pending timeout is replaced. With the default 5 seconds, a click 3 seconds in
     * keeps the selected look until 5 seconds after that click.
     */
    @Override
    public void onClick(View v) {
        if (state == 0) {
            activate();
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, durationSeconds * 1000);
        }
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    /**
     * Package-private; both activate and reset call it with the new state.
     */
    OnStateChangeListener stateChangeListener;

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }
}
