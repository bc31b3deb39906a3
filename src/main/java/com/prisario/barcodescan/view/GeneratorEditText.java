/*
 * A row made of the inherited EditText, which takes the spare width, and an optional ImageView at
 * its right. The constructor reads the hint, the input type and the right icon from XML, hides the
 * icon when none is given, and forwards icon clicks to a listener that may be set later. The
 * icon's selected state lets a selector drawable switch images.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import tool.qr.scan.barcode.scanner.R;

/**
 * One-line input of the generator forms, with an optional icon at its right end (app:rightIcon,
 * which may be a selector on state_selected). Reads android:hint and android:inputType.
 */
public class GeneratorEditText extends InputFieldLayout {
    public interface OnRightIconClickListener {
        void onRightIconClick(GeneratorEditText v);
    }

    // Ascending attribute ids, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType, R.attr.rightIcon};

    private final ImageView rightIcon;
    private OnRightIconClickListener rightIconClickListener;

    public GeneratorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Indexes 0, 1 and 2 below follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        // Without an inputType attribute, the field is plain text.
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // A width of 0 with weight 1 lets the text take all the width the icon leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        Drawable icon = a.getDrawable(2);
        // The array is recycled only after the drawable has been read from it.
        a.recycle();
        rightIcon = new AppCompatImageView(context);
        rightIcon.setImageDrawable(icon);
        rightIcon.setVisibility(icon == null ? GONE : VISIBLE);
        // The listener is looked up at click time, so it can be set after inflation.
        rightIcon.setOnClickListener(v -> {
            if (rightIconClickListener != null) {
                rightIconClickListener.onRightIconClick(this);
            }
        });
        addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputType(int type) {
        // The selection end is saved and restored around the type change; -1, meaning no
        // selection, becomes 0.
        int cursor = editText.getSelectionEnd();
        editText.setInputType(type);
        editText.setSelection(Math.max(cursor, 0));
    }

    public void setOnRightIconClickListener(OnRightIconClickListener listener) {
        rightIconClickListener = listener;
    }

    public boolean isRightIconSelected() {
        return rightIcon.isSelected();
    }

    public void setRightIconSelected(boolean selected) {
        rightIcon.setSelected(selected);
    }
}
