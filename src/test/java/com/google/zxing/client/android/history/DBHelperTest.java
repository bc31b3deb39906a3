/*
 * Robolectric tests for DBHelper's first creation of the database. On that first creation it moves
 * the create history that older versions kept in the barcode_preference store as three parallel
 * JSON arrays of types, contents and times into the create_history table. oldHistory writes the
 * arrays; open then builds a DBHelper, which creates the database when it first opens it, and
 * lists the rows. The tests cover old type names mapped to new ones, rows stored in reverse of the
 * array order, skipped entries, and a full rollback when the time list is short.
 */
package com.google.zxing.client.android.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.google.zxing.client.android.util.DatabaseRestoreUtil;
import com.google.zxing.client.android.util.SpUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The database's first creation restores the create history older versions kept in preferences. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** SpUtil keeps the preference store of the test that first used it: each test starts and leaves a new one. */
    @Before
    @After
    public void forgetPreferenceStore() throws Exception {
        // Reflection clears SpUtil's static instance so that the next SpUtil.get() is not tied to
        // another test's application.
        Field single = SpUtil.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
    }

    @Test
    public void firstCreationRestoresTheOldCreateHistoryWithNewTypeNames() throws Exception {
        oldHistory(new String[]{"Wi-Fi", "网站", "Tel", "Barcode"},
                new String[]{"WIFI:S:home;T:WPA;P:secret;;", "http://example.com", "tel:123", "hello"},
                new String[]{"1700000000000", "1700000001000", "1700000002000", "1700000003000"});
        // The four old names map to Wifi, Website, Telephone and Text, and _id 1 holds the last
        // array entry, so the restored order is the reverse of the stored order.
        assertEquals(Arrays.asList("Text|hello|1700000003000", "Telephone|tel:123|1700000002000",
                "Website|http://example.com|1700000001000", "Wifi|WIFI:S:home;T:WPA;P:secret;;|1700000000000"), open());
        // only the first creation restores
        assertEquals(4, open().size());
    }

    @Test
    public void restoreSkipsEmptyEntriesAndRollsBackWhenTheTimeListIsShort() throws Exception {
        oldHistory(new String[]{"Text", "Text", "Website"}, new String[]{"a", "", "http://b"},
                new String[]{"1", "2", ""});
        // The entry with empty content and the entry with an empty time both produce no row, which
        // leaves only "a".
        assertEquals(Arrays.asList("Text|a|1"), open());

        // Deleting the database file makes the next open a first creation again.
        app.deleteDatabase("barcode_history.db");
        oldHistory(new String[]{"Text", "Website"}, new String[]{"a", "http://b"}, new String[]{"1"});
        // Two types and contents against one time restores nothing at all.
        assertEquals(new ArrayList<String>(), open());
        // the tables are still there to use
        DBHelper helper = new DBHelper(app);
        helper.getWritableDatabase().execSQL("insert into create_history (type, content, date_time) values ('Text', 'c', 3)");
        helper.close();
        assertEquals(Arrays.asList("Text|c|3"), open());
    }

    /** The "type:time" restore skips an entry whose time is empty and keeps the others. */
    @Test
    public void typeTimeRestoreSkipsAnEntryWithAnEmptyTime() {
        oldHistory(new String[]{"Text:", "Website:5", "Text"}, new String[]{"a", "http://b", "c"}, new String[]{"", "", ""});
        DBHelper helper = new DBHelper(app);
        // Called directly on the already created database: "Text" without a time is stored as 0,
        // and "Text:" with an empty time is left out.
        DatabaseRestoreUtil.restoreCreateHistory(helper.getWritableDatabase());
        helper.close();
        assertEquals(Arrays.asList("Text|c|0", "Website|http://b|5"), open());
    }

    private void oldHistory(String[] types, String[] contents, String[] times) {
        // The three arrays go under the keys older versions used; commit makes them readable
        // before the helper opens the database.
        app.getSharedPreferences("barcode_preference", Context.MODE_PRIVATE).edit()
                .putString("create_code_string_type", new JSONArray(Arrays.asList(types)).toString())
                .putString("create_code_string_content", new JSONArray(Arrays.asList(contents)).toString())
                .putString("create_code_string_time", new JSONArray(Arrays.asList(times)).toString())
                .commit();
    }

    /** Opens the database as the app does and lists create_history as type|content|date_time, by _id. */
    private List<String> open() {
        List<String> rows = new ArrayList<>();
        DBHelper helper = new DBHelper(app);
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select type, content, date_time from create_history order by _id", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getLong(2));
            }
        } finally {
            // The helper is closed after every listing so that each open call opens the database
            // file afresh.
            helper.close();
        }
        return rows;
    }
}
