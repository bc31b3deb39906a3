package com.google.zxing.client.android.history;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.zxing.client.android.history.entity.ScanHistoryBean;

/**
 * Scan history look-ups by text and position, over DBManager's database.
 */
public final class HistoryManager {

    private static final String TAG = HistoryManager.class.getSimpleName();
    /**
     * trimHistory keeps this many of the newest rows.
     */
    private static final int MAX_ITEMS = 2000;
    private static final HistoryManager INSTANCE = new HistoryManager();

    private HistoryManager() {
    }

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when a history row holds exactly this text.
     */
    public boolean isExist(String text) {
        return DBManager.getInstance().isExist(text);
    }

    public void deleteByName(String text) {
        DBManager dbManager = DBManager.getInstance();
        try {
            dbManager.openDatabase().delete("history", "text = ?", new String[]{text});
        } catch (Exception e) {
            Log.w(TAG, "deleteByName", e);
        } finally {
            dbManager.closeDatabase();
        }
    }

    /**
     * The row at this position, newest first; null past the end.
     */
    public ScanHistoryBean buildHistoryItem(int index) {
        DBManager dbManager = DBManager.getInstance();
        try (Cursor cursor = dbManager.openDatabase().rawQuery(
                "SELECT * FROM history ORDER BY timestamp DESC LIMIT 1 OFFSET ?", new String[]{String.valueOf(index)})) {
            return cursor.moveToFirst() ? DBManager.fillScanHistoryFromCursor(cursor) : null;
        } catch (Exception e) {
            Log.w(TAG, "buildHistoryItem", e);
            return null;
        } finally {
            dbManager.closeDatabase();
        }
    }

    /**
     * Deletes all but the newest MAX_ITEMS rows.
     */
    public void trimHistory() {
        DBManager dbManager = DBManager.getInstance();
        try {
            SQLiteDatabase db = dbManager.openDatabase();
            db.execSQL("DELETE FROM history WHERE id NOT IN (SELECT id FROM history ORDER BY timestamp DESC LIMIT ?)",
                    new Object[]{MAX_ITEMS});
        } catch (Exception e) {
            Log.w(TAG, "trimHistory", e);
        } finally {
            dbManager.closeDatabase();
        }
    }
}
