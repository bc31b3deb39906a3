/*
 * Copies create history that SpUtil stores as three parallel lists into the create_history table
 * inside one transaction. Before each row is written, toHistoryType maps its stored type label, in
 * English or Chinese wording, to a canonical type name.
 */
package com.prisario.barcodescan.contact;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.client.android.util.SpUtil;
import com.lb.library.LogUtil;

import java.util.List;

public class CreateHistoryMigrator {

  /**
   * Matching is exact string equality, and anything unknown, null included, becomes "Text", so the
   * result is never empty; for example, "Wi-Fi" becomes "Wifi".
   */
  private static String toHistoryType(String oldTypeFormat) {
    if ("Clipboard".equals(oldTypeFormat) || "剪贴板".equals(oldTypeFormat)
        || "剪貼板".equals(oldTypeFormat)) {
      return "Clipboard";
    } else if ("Website".equals(oldTypeFormat) || "网站".equals(oldTypeFormat)
        || "網站".equals(oldTypeFormat)) {
      return "Website";
    } else if ("Wi-Fi".equals(oldTypeFormat) || "无线上网".equals(oldTypeFormat)
        || "無線上網".equals(oldTypeFormat)) {
      return "Wifi";
    } else if ("Text".equals(oldTypeFormat) || "文本".equals(oldTypeFormat)) {
      return "Text";
    } else if ("Contacts".equals(oldTypeFormat) || "联系人".equals(oldTypeFormat)
        || "聯系人".equals(oldTypeFormat)) {
      return "Contact";
    } else if ("Tel".equals(oldTypeFormat) || "联系电话".equals(oldTypeFormat)
        || "聯系電話".equals(oldTypeFormat)) {
      return "Telephone";
    } else if ("E-Mail".equals(oldTypeFormat) || "电子邮件".equals(oldTypeFormat)
        || "電子郵件".equals(oldTypeFormat)) {
      return "Email";
    } else if ("SMS".equals(oldTypeFormat) || "短信".equals(oldTypeFormat)) {
      return "Sms";
    } else if ("PayPal".equals(oldTypeFormat)) {
      return "Paypal";
    } else if ("Instagram".equals(oldTypeFormat)) {
      return "Instagram";
    } else if ("Facebook".equals(oldTypeFormat)) {
      return "Facebook";
    } else if ("WhatsApp".equals(oldTypeFormat)) {
      return "WhatsApp";
    } else if ("Youtube".equals(oldTypeFormat)) {
      return "Youtube";
    } else if ("Twitter".equals(oldTypeFormat)) {
      return "Twitter";
    } else if ("Spotify".equals(oldTypeFormat)) {
      return "Spotify";
    } else if ("Viber".equals(oldTypeFormat)) {
      return "Viber";
    } else {
      return "Text";
    }
  }

  public static void restoreCreateHistory(SQLiteDatabase db) {

    List<String>[] histories = SpUtil.get().getCreateHistoryList();
    try {
      // Index 0 holds the type labels, 1 the contents and 2 the date-times.
      List<String> types = histories[0];
      List<String> contents = histories[1];
      List<String> dateTimes = histories[2];

      db.beginTransaction();
      // The count comes only from types and contents. If dateTimes is shorter, dateTimes.get
      // throws, the catch swallows it, and the transaction is never marked successful, so every
      // insert is rolled back.
      int size = Math.min(types.size(), contents.size());
      if (LogUtil.DEBUG) {
        Log.d("tracelog", "创建结果上个版本数据大小 = " + size);
      }
      // Walks from the last entry to the first, so rows are inserted in the reverse of the stored
      // list order.
      for (int i = size - 1; i >= 0; i--) {
        String type = toHistoryType(types.get(i));
        String content = contents.get(i);
        String time = dateTimes.get(i);

        // Entries with empty content or time are skipped instead of inserted.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(time)) {
          String sql = "insert into create_history (type, content, date_time) values (?, ?, ?)";
          db.execSQL(sql, new String[] {type, content, time});
        }
      }
      if (LogUtil.DEBUG) {
        Log.d("tracelog", "创建结果数据恢复完成");
      }

      // Reached only when the loop finishes; without it, the endTransaction in the finally block
      // rolls every insert back.
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (db != null && db.inTransaction()) {
        db.endTransaction();
      }
    }
  }
}
