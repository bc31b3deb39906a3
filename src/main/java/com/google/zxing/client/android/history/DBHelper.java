package com.google.zxing.client.android.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.barcodescan.contact.CreateHistoryMigrator;

/**
 * Creates the scan and create history tables, with columns in the order DBManager reads them by
 * position.
 */
class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "barcode_history.db";
    private static final int DB_VERSION = 1;

    private boolean created;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, display TEXT, format TEXT,"
                + " timestamp INTEGER, details TEXT, path TEXT, remarks TEXT, favorite INTEGER)");
        db.execSQL("CREATE TABLE create_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT,"
                + " date_time INTEGER, remarks TEXT, favorite INTEGER, abstract TEXT)");
        created = true;
    }

    /**
     * The old create history is restored once, right after the tables are made. It runs here, out
     * of onCreate's transaction, because a failed restore rolls back its own transaction and would
     * otherwise undo the new tables as well.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (created) {
            created = false;
            CreateHistoryMigrator.restoreCreateHistory(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
