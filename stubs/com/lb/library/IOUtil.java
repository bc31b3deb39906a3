// Stand-in for the maker's utility library: closes a cursor quietly.
package com.lb.library;

import android.database.Cursor;

public class IOUtil {
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
