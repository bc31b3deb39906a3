/*
 * A multi-line text field: the constructor takes android:hint from the layout attributes and turns
 * the editText it inherits into top-aligned text input at least four lines tall. It then adds that
 * field to this layout at full width and reports the whole text after every edit to one listener,
 * which may be set at any time.
 */
package com.prisario.barcodescan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Multi-line input of the generator forms. Reads android:hint.
 */
public class MyEditText extends InputFieldLayout {
    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    private OnTextChangeListener textChangeListener;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array holds only android:hint, so index 0 is the hint. getText gives null
        // when the XML has none, which leaves no hint, and recycle hands the TypedArray back once
        // it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read on each edit, so a listener set after construction, or cleared
                // with null, takes effect from the next change.
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }
}
