/*
 * Stores two kinds of history in SQLite through one lazily created shared instance: scanned codes
 * in the "history" table and generated codes in the "create_history" table. Each query or write
 * wraps its work in openDatabase and closeDatabase. These keep a reference count, so the
 * connection opens for the first caller and closes only when the last caller releases it. The two
 * static fill methods turn rows into beans by column position, so they depend on the query's
 * column order. Each method catches its own errors: reads then return null or an empty list, and
 * writes simply return.
 */
package com.google.zxing.client.android.history;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.history.entity.ScanHistoryBean;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.util.FileUtil;
import com.google.zxing.client.android.util.ToastUtil;
import com.lb.library.AppContext;
import com.lb.library.IOUtil;
import com.lb.library.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tool.qr.scan.barcode.scanner.R;

public class DBManager {

    private static final String TAG = "DBManager";
    /**
     * Created on the first getInstance call and never reset by this class, so every caller shares
     * the same helper, counter and connection.
     */
    private static DBManager instance;

    /**
     * Counts the callers that currently hold the connection from openDatabase: it opens on the
     * step from 0 to 1 and closes on the return to 0. Every openDatabase must be matched by
     * exactly one closeDatabase. Otherwise the connection stays open after everyone is done, or is
     * closed while another caller still uses it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();
    /**
     * Shared by all current holders; it is reassigned only when the count rises to 1.
     */
    private SQLiteDatabase mDatabase;

    private final DBHelper mHelper;
    /**
     * Order matters: fillScanHistoryFromCursor reads these by position, from 0 for id through 8
     * for favorite. Adding or reordering a column here means updating those indexes.
     */
    private static final String[] SCAN_COLUMNS = {
            "id",
            "text",
            "display",
            "format",
            "timestamp",
            "details",
            "path",
            "remarks",
            "favorite"
    };

    /**
     * Order matters: fillCreateHistoryFromCursor reads these by position, from 0 for _id through 6
     * for abstract.
     */
    private static final String[] CREATE_COLUMNS = {
            "_id",
            "type",
            "content",
            "date_time",
            "remarks",
            "favorite",
            "abstract"
    };

    /**
     * The outer check skips locking once the instance exists, and the inner check under the class
     * lock stops two racing threads from each building one.
     */
    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    private DBManager() {
        // Only the helper is built here; no connection is requested until the first openDatabase
        // call.
        mHelper = new DBHelper(AppContext.getInstance().getContext());
    }

    /**
     * Synchronized together with openDatabase, so a close at zero cannot interleave with an open
     * at one. Example: two callers open (count 2); the first close leaves 1 and keeps the
     * connection, and the second reaches 0 and closes it.
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            try {
                if (mDatabase != null) {
                    mDatabase.close();
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG) {
                    Log.e("DBManager", e.getMessage());
                }
            }
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the caller that moves the count to 1 opens a connection; later callers receive the
        // mDatabase already opened.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            try {
                // If a writable connection cannot be obtained, it falls back to
                // getReadableDatabase. Callers invoke openDatabase inside their try, so their
                // finally still calls closeDatabase and the count stays balanced even when opening
                // throws.
                mDatabase = mHelper.getWritableDatabase();
            } catch (Exception e) {
                mDatabase = mHelper.getReadableDatabase();
            }
        }
        return mDatabase;
    }

    /**
     * The cursor must already be on a row whose columns follow CREATE_COLUMNS order; this neither
     * moves nor closes it.
     */
    public static CreateHistoryBean fillCreateHistoryFromCursor(Cursor cursor) {
        CreateHistoryBean createHistoryBean = new CreateHistoryBean();
        int id = cursor.getInt(0);
        String type = cursor.getString(1);
        String content = cursor.getString(2);
        long dateTime = cursor.getLong(3);
        String remarks = cursor.getString(4);
        int favoriteTag = cursor.getInt(5);
        String abstractData = cursor.getString(6);
        createHistoryBean.setId(id);
        createHistoryBean.setType(type);
        createHistoryBean.setContent(content);
        createHistoryBean.setDateTime(dateTime);
        createHistoryBean.setRemarks(remarks);
        createHistoryBean.setFavoriteTag(favoriteTag);
        createHistoryBean.setAbstractData(abstractData);
        return createHistoryBean;
    }

    /**
     * Finds a generated record by its stored date_time value; returns null when nothing matches or
     * the query fails.
     */
    public CreateHistoryBean queryCreateItem(final long dateTime) {
        CreateHistoryBean createHistoryBean = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = openDatabase();
            // "select *" returns the table's own column order, which must match the positions the
            // fill method reads; when several rows share the timestamp, only the first is used.
            cursor = db.rawQuery("select * from create_history where date_time = ?", new String[]{String.valueOf(dateTime)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    createHistoryBean = fillCreateHistoryFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryCreateHistory():" + e.toString());
            }
        } finally {
            // The cursor is closed before the connection reference is released.
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return createHistoryBean;
    }

    /**
     * Overload chosen by argument type: an int looks up by _id, while a long argument goes to the
     * date_time version above.
     */
    public CreateHistoryBean queryCreateItem(final int id) {
        CreateHistoryBean createHistoryBean = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = openDatabase();
            cursor = db.rawQuery("select * from create_history where _id = ?", new String[]{String.valueOf(id)});
            if (cursor != null) {
                // On a fresh cursor moveToNext lands on the first row, the same as moveToFirst.
                if (cursor.moveToNext()) {
                    createHistoryBean = fillCreateHistoryFromCursor(cursor);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryCreateHistory():" + e.toString());
            }
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return createHistoryBean;
    }

    /**
     * Newest first, by the date_time that insertCreateHistory stores from the bean.
     */
    private String getCreateOrder() {
        return "date_time DESC";
    }

    /**
     * 查询所有生成记录
     */
    public List<CreateHistoryBean> queryCreateHistory() {
        Cursor cursor = null;
        List<CreateHistoryBean> list = new ArrayList<>();
        try {
            final SQLiteDatabase db = openDatabase();
            // A null selection returns every row.
            cursor = db.query("create_history", CREATE_COLUMNS, null, null, null, null, getCreateOrder());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CreateHistoryBean createHistoryBean = fillCreateHistoryFromCursor(cursor);
                    list.add(createHistoryBean);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryCreateHistory():" + e.toString());
            }
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 收藏的
     */
    public List<CreateHistoryBean> queryCreateHistoryByFavorite() {
        Cursor cursor = null;
        List<CreateHistoryBean> list = new ArrayList<>();
        try {
            final SQLiteDatabase db = openDatabase();
            // 检索收藏
            cursor = db.query("create_history", CREATE_COLUMNS, "favorite = 1", null, null, null, getCreateOrder());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CreateHistoryBean createHistoryBean = fillCreateHistoryFromCursor(cursor);
                    list.add(createHistoryBean);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryScanHistory():" + e.toString());
            }
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 插入生成记录
     */
    public void insertCreateHistory(CreateHistoryBean createHistoryBean) {
        // _id is not put, so the database assigns it and the bean's own id is ignored on insert.
        ContentValues values = new ContentValues();
        values.put("type", createHistoryBean.getType());
        values.put("content", createHistoryBean.getContent());
        values.put("date_time", createHistoryBean.getDateTime());
        values.put("remarks", createHistoryBean.getRemarks());
        values.put("favorite", createHistoryBean.getFavoriteTag());
        values.put("abstract", createHistoryBean.getAbstractData());
        try {
            final SQLiteDatabase db = openDatabase();
            // The second argument names the column that gets a null if values were empty. That
            // never happens here, because six keys are always put.
            db.insert("create_history", "date_time", values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 修改备注
     */
    public void updateCreateHistoryRemarks(CreateHistoryBean createHistoryBean) {
        try {
            final SQLiteDatabase db = openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("remarks", createHistoryBean.getRemarks());
            // Only remarks change, matched by the bean's id; the toast appears only when exactly
            // one row was updated, so an unknown id shows nothing.
            int count = db.update("create_history", contentValues, "_id = ?", new String[]{String.valueOf(createHistoryBean.getId())});
            if (count == 1) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_rename_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除一条生成记录
     */
    public void deleteCreateHistory(CreateHistoryBean createHistoryBean) {
        try {
            final SQLiteDatabase db = openDatabase();
            // The toast appears only when exactly one row with this _id was removed.
            int count = db.delete("create_history", "_id = ?", new String[]{String.valueOf(createHistoryBean.getId())});
            if (count == 1) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_delete_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除多条选中的历史
     */
    public void deleteCreateHistoryList(List<CreateHistoryBean> createHistoryBeans) {
        try {
            final SQLiteDatabase db = openDatabase();
            int deleteCount = 0;
            // Each id is deleted with its own statement on one connection and no transaction, so
            // an exception partway keeps the rows already deleted.
            for (CreateHistoryBean createHistoryBean : createHistoryBeans) {
                int count = db.delete("create_history", "_id = ?", new String[]{String.valueOf(createHistoryBean.getId())});
                if (count == 1) {
                    deleteCount++;
                }
            }
            // The toast needs every bean to remove exactly one row: for 3 beans of which 2 exist,
            // the count is 2 and no toast appears. An empty list gives 0 == 0 and still shows it.
            if (deleteCount == createHistoryBeans.size()) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_delete_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 修改收藏状态
     */
    public void updateCreateHistoryFavorite(CreateHistoryBean createHistoryBean) {
        try {
            final SQLiteDatabase db = openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("favorite", createHistoryBean.getFavoriteTag());
            // The updated-row count is ignored, so no message appears either way.
            db.update("create_history", contentValues, "_id = ?", new String[]{String.valueOf(createHistoryBean.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Reads a row in SCAN_COLUMNS order and rebuilds text, format and timestamp into a zxing
     * Result with no raw bytes or points. BarcodeFormat.valueOf throws when the stored format is
     * null or not an enum constant name. In the list queries that exception ends the loop, and
     * they return the rows read so far.
     */
    public static ScanHistoryBean fillScanHistoryFromCursor(Cursor cursor) {
        ScanHistoryBean scanHistoryBean = new ScanHistoryBean();
        // 识别记录
        int id = cursor.getInt(0);
        String text = cursor.getString(1);
        String display = cursor.getString(2);
        String format = cursor.getString(3);
        long timestamp = cursor.getLong(4);
        String details = cursor.getString(5);
        String path = cursor.getString(6);
        String remarks = cursor.getString(7);
        int favoriteTag = cursor.getInt(8);

        LogUtil.d(TAG, "format:" + format + ",display:" + display);
        scanHistoryBean.setId(id);
        scanHistoryBean.setDisplay(display);
        scanHistoryBean.setDetails(details);
        scanHistoryBean.setImagePath(path);
        scanHistoryBean.setRemarks(remarks);
        scanHistoryBean.setFavoriteTag(favoriteTag);
        scanHistoryBean.setResult(new Result(text, null, null, BarcodeFormat.valueOf(format), timestamp));
        return scanHistoryBean;
    }

    /**
     * Newest first, by the scan timestamp copied from the Result at insert time.
     */
    private String getScanOrder() {
        return "timestamp DESC";
    }

    /**
     * 查询所有识别记录
     */
    public List<ScanHistoryBean> queryScanHistory() {
        Cursor cursor = null;
        List<ScanHistoryBean> list = new ArrayList<>();
        try {
            final SQLiteDatabase db = openDatabase();
            // Same listing as queryScanHistory, with no filter.
            cursor = db.query("history", SCAN_COLUMNS, null, null, null, null, getScanOrder());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ScanHistoryBean scanHistoryBean = fillScanHistoryFromCursor(cursor);
                    list.add(scanHistoryBean);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryScanHistory():" + e.toString());
            }
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 查询所有收藏
     */
    public List<ScanHistoryBean> queryScanHistoryByFavorite() {
        Cursor cursor = null;
        List<ScanHistoryBean> list = new ArrayList<>();
        try {
            final SQLiteDatabase db = openDatabase();
            // 检索收藏
            cursor = db.query("history", SCAN_COLUMNS, "favorite = 1", null, null, null, getScanOrder());

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ScanHistoryBean scanHistoryBean = fillScanHistoryFromCursor(cursor);
                    list.add(scanHistoryBean);
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryScanHistory():" + e.toString());
            }
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return list;
    }

    /**
     * 根据id查询
     */
    public ScanHistoryBean queryScanHistoryById(long id) {
        Cursor cursor = null;
        ScanHistoryBean scanHistoryBean = null;

        try {
            final SQLiteDatabase db = openDatabase();

            // The id is bound as a string argument. The loop keeps the last matching row and
            // returns null when none match.
            cursor = db.query("history", SCAN_COLUMNS, "id = ?", new String[]{""+id}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    scanHistoryBean = fillScanHistoryFromCursor(cursor);
                }
            }

        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                Log.e(TAG, "queryScanHistory():" + e.toString());
            }
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return scanHistoryBean;
    }

    /**
     * 修改备注
     */
    public void updateScanHistoryRemarks(ScanHistoryBean scanHistoryBean) {
        try {
            final SQLiteDatabase db = openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("remarks", scanHistoryBean.getRemarks());
            // Matched on id, the column name this table uses in place of _id; the toast appears
            // only for exactly one updated row.
            int count = db.update("history", contentValues, "id = ?", new String[]{String.valueOf(scanHistoryBean.getId())});
            if (count == 1) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_rename_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除一条历史
     */
    public void deleteScanHistory(ScanHistoryBean scanHistoryBean) {
        try {
            final SQLiteDatabase db = openDatabase();
            // The toast appears only when exactly one row was removed.
            int count = db.delete("history", "id = ?", new String[]{String.valueOf(scanHistoryBean.getId())});
            if (count == 1) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_delete_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 删除多条选中的历史
     */
    public void deleteScanHistoryList(List<ScanHistoryBean> scanHistoryBeans) {
        try {
            final SQLiteDatabase db = openDatabase();
            int deleteCount = 0;
            for (ScanHistoryBean scanHistoryBean : scanHistoryBeans) {
                // Rows are matched by the id insertScanHistory stored on each handler; a handler
                // whose insert was skipped has no such row and lowers the count.
                int count = db.delete("history", "id = ?", new String[]{String.valueOf(scanHistoryBean.getId())});
                if (count == 1) {
                    deleteCount++;
                }
            }
            // As in the other list deletes, the toast appears only when every entry removed one
            // row, and an empty list still shows it.
            if (deleteCount == scanHistoryBeans.size()) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_delete_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 修改收藏状态
     */
    public void updateScanHistoryFavorite(ScanHistoryBean scanHistoryBean) {
        try {
            final SQLiteDatabase db = openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("favorite", scanHistoryBean.getFavoriteTag());
            // The updated-row count is ignored here as well.
            db.update("history", contentValues, "id = ?", new String[]{String.valueOf(scanHistoryBean.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 连续扫描删除，删除已经存在表里面的数据
     */
    public void deleteContinueScanList(List<ResultHandler> resultHandlers) {
        try {
            final SQLiteDatabase db = openDatabase();
            int deleteCount = 0;
            // Each handler's getId is expected to hold the row id set by insertScanHistory.
            for (ResultHandler resultHandler : resultHandlers) {
                LogUtil.d(TAG, "resultHandlers:" + resultHandler.getId());
                int count = db.delete("history", "id = ?", new String[]{String.valueOf(resultHandler.getId())});
                if (count == 1) {
                    deleteCount++;
                }
            }
            if (deleteCount == resultHandlers.size()) {
                ToastUtil.showToast(AppContext.getInstance().getContext(), R.string.msg_delete_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 插入二维码 条形码
     */
    public void insertScanHistory(Activity activity, Result result, ResultHandler resultHandler) {
        // Nothing is saved when the launching intent passes SAVE_HISTORY as false (absent counts
        // as true) or the handler marks the contents secure. In that case no row exists and the
        // handler's id is left unset.
        if (!activity.getIntent().getBooleanExtra("SAVE_HISTORY", true) || resultHandler.areContentsSecure()) {
            // Do not save this item to the history.
            return;
        }
        ContentValues values = new ContentValues();
        values.put("text", result.getText());
        LogUtil.d(TAG, "activity:" + activity + ",result:" + result +",getBarcodeFormat:" + result.getBarcodeFormat().toString());
        // display keeps the handler's formatted contents, while text keeps the raw decoded string
        // that isExist and the adapter use.
        values.put("display", resultHandler.getDisplayContents().toString());
        values.put("format", result.getBarcodeFormat().toString());
        values.put("timestamp", result.getTimestamp());
        values.put("path", FileUtil.getPath());
        // New rows start with empty remarks and favorite 0, so they appear in the full list but
        // not in the favorite query.
        values.put("remarks", "");
        values.put("favorite", 0);
        try {
            final SQLiteDatabase db = openDatabase();
            // insert returns the new row id, or -1 on failure; it is stored on the handler so
            // deleteContinueScanList can later remove this row.
            long id = db.insert("history", "timestamp", values);
            LogUtil.d(TAG, "insertScanHistory:" + "id:" + id);
            resultHandler.setId(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * 判断是否已经存在数据库中
     */
    public boolean isExist(String rawResult) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // Goes through getInstance rather than this, but it is the same singleton, so the
            // closeDatabase below balances the count.
            SQLiteDatabase sqLiteDatabase = DBManager.getInstance().openDatabase();
            // An exact match on the raw text; one or more rows means it exists.
            cursor = sqLiteDatabase.rawQuery("select * from history where text = ?", new String[]{rawResult});
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(cursor);
            closeDatabase();
        }
        return isExist;
    }
}
