/*
 * Checks that ContactIntents.getDateLabel switches labels exactly at local midnight. Times from
 * today's midnight on are "Today". Times from the previous midnight up to the millisecond before
 * today's are "Yesterday". Anything earlier gets the default locale's medium date.
 */
package com.prisario.barcodescan.contact;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ContactIntentsTest {

    @Test
    public void historyDateHeadersChangeAtMidnight() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        midnight.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = midnight.getTimeInMillis();
        assertEquals("Today", ContactIntents.getDateLabel(context, today));
        // today - 1 is the last millisecond of yesterday, 23:59:59.999.
        assertEquals("Yesterday", ContactIntents.getDateLabel(context, today - 1));
        assertEquals("Yesterday", ContactIntents.getDateLabel(context, yesterday));
        // One millisecond before yesterday's midnight falls on the day before, so a plain date is
        // expected.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(yesterday - 1)),
                ContactIntents.getDateLabel(context, yesterday - 1));
    }
}
