/*
 * Shows a calendar event's summary, start, end, location and description as rows, and offers
 * buttons to add the event to the calendar or to share its text. Dates are formatted in the device
 * locale's medium style, and the time is dropped when the event is all-day. Adding hands the
 * fields to the system calendar's insert screen through an intent, while sharing falls back to the
 * base class.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

class CalendarResultHandler extends ResultHandler {

    CalendarResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_calendar, R.drawable.ic_calendar, ADD_EVENT, SHARE);
    }

    @Override
    public List<ShowContentBean> getShowContent() {
        CalendarParsedResult event = (CalendarParsedResult) getResult();
        List<ShowContentBean> rows = new ArrayList<>();
        addRow(rows, R.string.title, event.getSummary());
        addRow(rows, R.string.result_start, format(event.getStart(), event.isStartAllDay()));
        addRow(rows, R.string.result_end, format(event.getEnd(), event.isEndAllDay()));
        addRow(rows, R.string.location, event.getLocation());
        addRow(rows, R.string.description, event.getDescription());
        return rows;
    }

    /**
     * Returns null for a missing date, so addRow skips that row. All-day dates show only the date
     * part, and other dates show a medium date with a short time.
     */
    private static String format(Date date, boolean allDay) {
        if (date == null) {
            return null;
        }
        return (allDay ? DateFormat.getDateInstance(DateFormat.MEDIUM)
                : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)).format(date);
    }

    @Override
    void perform(int action) {
        // Any action other than ADD_EVENT, which here can only be SHARE, is handled by the base
        // class.
        if (action != ADD_EVENT) {
            super.perform(action);
            return;
        }
        CalendarParsedResult event = (CalendarParsedResult) getResult();
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, event.getSummary());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimestamp());
        // The all-day flag is taken from the start only; the end's own flag affects only the
        // displayed text.
        intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, event.isStartAllDay());
        // The end time extra is set only when the event has an end, so no end time is sent for an
        // event without one.
        if (event.getEnd() != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndTimestamp());
        }
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());
        // launch shows a toast rather than throwing when no app can handle the insert.
        launch(intent);
    }
}
