package com.prisario.barcodescan.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.ScreenUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import tool.qr.scan.barcode.scanner.R;

/**
 * Small helpers for the screens: history date labels, sharing, contact lookup and bar sizes.
 */
public class ContactIntents {

    private static final int MAX_INPUT_LENGTH = 200;

    /**
     * The header label of a scan's day.
     */
    public static String formatDate(Context context, long timeMillis) {
        return getDateLabel(context, timeMillis);
    }

    /**
     * One label per day: "Today", "Yesterday", else the date, e.g. "Mar 3, 2024". Days are
     * counted on the same clock the rows' times were taken from.
     */
    public static String getDateLabel(Context context, long timeMillis) {
        long day = startOfDay(timeMillis);
        long today = startOfDay(System.currentTimeMillis());
        if (day == today) {
            return context.getString(R.string.date_today);
        }
        if (day == startOfDay(today - 1)) {
            return context.getString(R.string.date_yesterday);
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timeMillis));
    }

    private static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.result_action_share)));
    }

    /**
     * A long press on a tab neither shows its tooltip nor does anything else.
     */
    public static void disableTabLongClick(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.view.setOnLongClickListener(v -> true);
            }
        }
    }

    /**
     * Cuts the text to MAX_INPUT_LENGTH characters, with a toast when it was longer.
     */
    public static void addLengthLimitWatcher(EditText editText, Context context) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > MAX_INPUT_LENGTH) {
                    s.delete(MAX_INPUT_LENGTH, s.length());
                    Toast.makeText(context, context.getString(R.string.input_too_long, MAX_INPUT_LENGTH), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Name, first phone number and first email of a picked contact (Contacts.CONTENT_URI). Never
     * null and always three entries; a part not found (or not readable) is null.
     */
    public static String[] queryContact(Context context, Uri contactUri) {
        String[] contact = new String[3];
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(contactUri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(0);
                contact[0] = cursor.getString(1);
                contact[1] = queryFirst(resolver, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, id);
                contact[2] = queryFirst(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        ContactsContract.CommonDataKinds.Email.ADDRESS, id);
            }
        } catch (RuntimeException e) {
            // No contacts permission, or a URI the provider does not know.
        }
        return contact;
    }

    private static String queryFirst(ContentResolver resolver, Uri uri, String column, String contactId) {
        try (Cursor cursor = resolver.query(uri, new String[]{column},
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    /**
     * The screen height the system bars below the app take, 0 when there is no navigation bar.
     */
    public static int getNavigationBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return Math.max(real.y - usable.y, 0);
    }
}
