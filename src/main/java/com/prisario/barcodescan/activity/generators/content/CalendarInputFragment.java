/*
 * Collects an event's title, location, notes, start and end, and encodes them as an iCalendar
 * VEVENT block. Tapping the start or end row sets selectedPart and opens a date picker, whose
 * result chains into a time picker unless the all-day box is checked. Every change goes through
 * refreshDates, which keeps the start no later than the end and redraws both labels. The all-day
 * box switches both the on-screen format and the stamp format used in getInputData.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tool.qr.scan.barcode.scanner.R;

public class CalendarInputFragment extends BaseInputFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private GeneratorEditText titleInput;
    private GeneratorEditText addressInput;
    private TextView startText;
    private TextView endText;
    private MyEditText descriptionInput;
    private CheckBox allDayCheckBox;

    /**
     * Display-only formats; activeFormat points at one of them depending on the all-day box.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat activeFormat;

    private Calendar startCalendar, endCalendar;
    /**
     * 0 means the start is being edited and 1 the end; the date and time callbacks and
     * refreshDates all read it.
     */
    private int selectedPart = 0;

    /**
     * Rounds the start up to the next half hour and sets the end one hour later. Example: at 10:17
     * the start becomes 10:30 and the end 11:30; 10:45 becomes 11:00; 10:00 becomes 10:30; exactly
     * 10:30 stays. Seconds and milliseconds are left as they were.
     */
    private void initData() {
        activeFormat = dateTimeFormat;

        startCalendar = Calendar.getInstance();
        int minute = startCalendar.get(Calendar.MINUTE);
        if (minute <= 30) {
            startCalendar.add(Calendar.MINUTE, (30 - minute));
        } else {
            startCalendar.add(Calendar.MINUTE, 60 - minute);
        }
        endCalendar = Calendar.getInstance();
        endCalendar.setTime(startCalendar.getTime());
        endCalendar.add(Calendar.HOUR, 1);
        refreshDates();
    }

    /**
     * Only the side not being edited moves. With selectedPart 0, moving the start to 15:00 while
     * the end is 14:00 sets the end to 16:00. With selectedPart 1, an end before the start pulls
     * the start to one hour before it. Equal times are left alone.
     */
    private void refreshDates() {
        if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            if (selectedPart == 0) {
                endCalendar.setTime(startCalendar.getTime());
                endCalendar.add(Calendar.HOUR, 1);
            } else if (selectedPart == 1) {
                startCalendar.setTime(endCalendar.getTime());
                startCalendar.add(Calendar.HOUR, -1);
            }
        }
        startText.setText(activeFormat.format(startCalendar.getTime()));
        endText.setText(activeFormat.format(endCalendar.getTime()));
    }

    private void showDatePicker(Calendar calendar) {
        // Calendar and DatePickerDialog both count months from 0, so the month passes through
        // unchanged.
        new DatePickerDialog(mActivity, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens a 24-hour picker seeded with the time of whichever side selectedPart names.
     */
    private void showTimePicker() {
        Calendar activeDate = null;
        if (selectedPart == 0) {
            activeDate = startCalendar;
        } else if (selectedPart == 1) {
            activeDate = endCalendar;
        }
        if (activeDate == null)
            return;
        new TimePickerDialog(mActivity, this, activeDate.get(Calendar.HOUR_OF_DAY), activeDate.get(Calendar.MINUTE), true).show();
    }

    @Override
    protected String getContentText() {
        // Summary priority is the title, then the location, then the normalized description, else
        // an empty string.
        if (!TextUtils.isEmpty(titleInput.getText()))
            return titleInput.getText();
        else if (!TextUtils.isEmpty(addressInput.getText()))
            return addressInput.getText();
        else {
            String note = descriptionInput.getText();//description
            if (!TextUtils.isEmpty(note)) {
                return InputChecker.normalize(note);
            } else {
                return "";
            }
        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_calendar;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_calendar;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_calendar;
    }

    /**
     * Only title and location are watched and registered in inputViews, so text typed in the
     * description alone sends no state report.
     */
    @Override
    protected void initView(View view) {
        String titleHint = getResources().getString(R.string.title);
        String addressHint = getResources().getString(R.string.location);
        titleInput = view.findViewById(R.id.calendar_title);
        titleInput.setHint(titleHint);
        addressInput = view.findViewById(R.id.calendar_address);
        addressInput.setHint(addressHint);
        startText = view.findViewById(R.id.start);
        endText = view.findViewById(R.id.end);
        descriptionInput = view.findViewById(R.id.description);
        descriptionInput.setHint(R.string.common_tips);

        allDayCheckBox = view.findViewById(R.id.all_day);
        allDayCheckBox.setOnClickListener(this);
        View startLayout = view.findViewById(R.id.start_layout);
        startLayout.setOnClickListener(this);
        View endLayout = view.findViewById(R.id.end_layout);
        endLayout.setOnClickListener(this);
        titleInput.getEditText().addTextChangedListener(this);
        addressInput.getEditText().addTextChangedListener(this);

        inputViews.add(titleInput.getEditText());
        inputViews.add(addressInput.getEditText());

        // Runs last because refreshDates writes into startText and endText, which are looked up
        // above.
        initData();
    }

    @Override
    protected String getInputData() {
        String title = titleInput.getText();
        String address = addressInput.getText();
        String note = descriptionInput.getText();
        // With all three blank, the user gets a toast and null is returned, which encodeAndSave
        // treats as nothing to do.
        if (InputChecker.isEmpty(title) && InputChecker.isEmpty(address) && InputChecker.isEmpty(note)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        String notes = "";
        if (!InputChecker.isEmpty(note)) {
            notes = InputChecker.normalize(note);
        }

        SimpleDateFormat stampFormat;
        // All-day events use date-only stamps. Others use local date and time with no zone suffix,
        // so 09:05 on the start day gives a stamp ending in T090500.
        if (allDayCheckBox.isChecked()) {
            stampFormat = new SimpleDateFormat("yyyyMMdd");
        } else {
            stampFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        }
        String startDateDtStamp = stampFormat.format(startCalendar.getTime());
        // A date-only end is exclusive, so an all-day DTEND names the day after the end day.
        Calendar end = (Calendar) endCalendar.clone();
        // The clone keeps endCalendar unchanged, so the end date shown on screen does not shift.
        end.add(Calendar.DAY_OF_MONTH, allDayCheckBox.isChecked() ? 1 : 0);
        String endDateDtStamp = stampFormat.format(end.getTime());

        StringBuilder builder = new StringBuilder();
        // One property per line, separated by newlines, between the BEGIN and END markers.
        builder.append("BEGIN:VEVENT");
        // An empty title or location still produces its SUMMARY or LOCATION line, just with no
        // value. Text values are escaped (see escape).
        builder.append("\nSUMMARY:").append(escape(title));
        builder.append("\nLOCATION:").append(escape(address));
        builder.append("\nDTSTART:").append(startDateDtStamp);
        builder.append("\nDTEND:").append(endDateDtStamp);
        builder.append("\nDESCRIPTION:").append(escape(notes));
        builder.append("\nEND:VEVENT");
        return builder.toString();
    }

    /**
     * iCalendar text escaping: a backslash before each backslash, semicolon and comma, and \n for
     * each line break, so a typed value stays one property.
     */
    public static String escape(String text) {
        // The replacement "\\\\$1" yields a backslash followed by the matched character. Example:
        // "a,b;c" becomes "a\,b\;c", and a two-line note becomes one line with a literal
        // backslash-n between its parts.
        return text.replaceAll("([\\\\;,])", "\\\\$1").replace("\n", "\\n");
    }

    @Override
    public void onClick(View v) {
        // Replaces the base click handler without calling it, so only these three ids react in
        // this fragment.
        Calendar activeDate = null;
        switch (v.getId()) {
            case R.id.all_day:
                // The all-day box only changes how dates are shown, and returns without opening a
                // picker.
                activeFormat = allDayCheckBox.isChecked() ? dateFormat : dateTimeFormat;
                refreshDates();
                return;
            case R.id.start_layout:
                selectedPart = 0;
                activeDate = startCalendar;
                break;
            case R.id.end_layout:
                selectedPart = 1;
                activeDate = endCalendar;
                break;
        }

        if (activeDate == null)
            return;
        showDatePicker(activeDate);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // set(year, month, day) changes only the date fields and keeps the chosen time of day.
        // Unless the event is all day, the time picker follows for the same side.
        if (selectedPart == 0) {
            startCalendar.set(year, month, day);
        } else if (selectedPart == 1) {
            endCalendar.set(year, month, day);
        }
        refreshDates();
        if (!allDayCheckBox.isChecked()) {
            showTimePicker();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // Seconds are not touched, so they keep whatever initData left.
        if (selectedPart == 0) {
            startCalendar.set(Calendar.HOUR_OF_DAY, hour);
            startCalendar.set(Calendar.MINUTE, minute);
        } else if (selectedPart == 1) {
            endCalendar.set(Calendar.HOUR_OF_DAY, hour);
            endCalendar.set(Calendar.MINUTE, minute);
        }
        refreshDates();
    }
}
