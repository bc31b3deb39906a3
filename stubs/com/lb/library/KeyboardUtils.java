// Stand-in for the maker's utility library: shows and hides the soft keyboard for a text field.
package com.lb.library;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils extends KeyboardUtil {
    /** May be called from any thread: the request is posted to the field. */
    public static void showKeyboard(EditText editText, Context context) {
        editText.post(() -> {
            editText.requestFocus();
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    public static void hideKeyboard(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
