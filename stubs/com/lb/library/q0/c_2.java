// Stand-in for the maker's utility library: a named preference store, the file getSharedPreferences(name, MODE_PRIVATE) uses.
package com.lb.library.q0;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.a_2;

public class c_2 {
    private final SharedPreferences preferences;

    public c_2(String name) {
        preferences = a_2.b().c().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean a(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void g(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String e(String key, String def) {
        return preferences.getString(key, def);
    }

    public void l(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
