/*
 * Copies the create-history entries stored in shared preferences into the create_history table
 * inside one transaction. The stored data comes as two lists matched by index: "type:time" strings
 * and contents. Pairs with an empty type, content or time are skipped.
 */
package com.google.zxing.client.android.util;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class DatabaseRestoreUtil {

    public static void restoreCreateHistory(SQLiteDatabase database) {
        List<String>[] list = SpUtil.get().getCreateHistoryList();
        try {
            List<String> typeTimeList = list[0];
            List<String> contentList = list[1];
            database.beginTransaction();

            // Items past the end of the shorter list are ignored; with sizes 5 and 3, indexes 2
            // down to 0 are restored.
            int length = Math.min(typeTimeList.size(), contentList.size());
            // Walks from the last index to the first, so later entries are inserted first.
            for (int index = length - 1; index >= 0; index--) {
                String type;
                String dateTime;
                // "type:time" entries keep only the first two fields; an empty time stays empty, so
                // the entry is skipped below. Entries without a colon get the time "0".
                if (typeTimeList.get(index).contains(":")) {
                    String[] typeTimes = typeTimeList.get(index).split(":", -1);
                    type = typeTimes[0];
                    dateTime = typeTimes[1];
                } else {
                    type = typeTimeList.get(index);
                    dateTime = "0";
                }
                String content = contentList.get(index);
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(dateTime)) {
                    database.execSQL("insert into create_history (type, content, date_time) values (?, ?, ?)",
                            new String[]{type, content, dateTime});
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If any step throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every insert from this call.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
}
