// Stand-in for the maker's utility library: a short toast of a string resource.
package com.lb.library;

import android.content.Context;

public class ToastUtil {
    public static void show(Context context, int resId) {
        ToastHelper.show(context, context.getString(resId));
    }
}
