package com.prisario.barcodescan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * What the generator forms' one-line and multi-line inputs share: the inner EditText and the
 * calls on its text and hint.
 */
abstract class InputFieldLayout extends LinearLayout {

    protected final EditText editText;

    InputFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new AppCompatEditText(context);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    // Replaces the selection, or inserts at the cursor.
    public void insertText(String text) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }
}
