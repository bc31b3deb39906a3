package com.prisario.barcodescan.contact;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lb.library.KeyboardUtils;

/**
 * Sets a name field up as one line whose Done key closes the keyboard.
 */
public class InputHelper {

    public static void setup(EditText editText, Context context) {
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return false;
            }
            KeyboardUtils.hideKeyboard(editText, context);
            return true;
        });
    }
}
