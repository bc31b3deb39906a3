// Stand-in for the maker's utility library: hides the soft keyboard.
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {
    /** With no view, the keyboard of the activity's window is hidden. */
    public static void hideSoftInput(View view, Activity activity) {
        View target = view != null ? view : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
