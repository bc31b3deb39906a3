// Stand-in for the maker's utility library: holds the application context for code outside any screen.
package com.lb.library;

import android.content.Context;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Context context;

    public static a_2 b() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context c() {
        return context;
    }
}
