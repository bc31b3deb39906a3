/*
 * Builds an iCalendar VEVENT string from three text fields (title, location and description) and
 * from a start and end chosen in date and time picker dialogs. Tapping the start or end row sets
 * pickerMode and opens a DatePickerDialog. onDateSet stores the day and, unless the event is
 * all-day, opens one TimePickerDialog, whose onTimeSet stores the hour and minute. Every change
 * ends in updateTimeText, which keeps the end from falling before the start and redraws both
 * times. The activity is also the TextWatcher of the three fields and keeps their character
 * counts, while getInputText turns the current state into the event text.
 */
package com.prisario.barcodescan.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.barcodescan.activity.base.InputActivity;
import com.prisario.barcodescan.activity.generators.content.CalendarInputFragment;
import com.lb.library.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tool.qr.scan.barcode.scanner.R;

public class CalendarInputActivity extends InputActivity
        implements TextWatcher, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    // 0 while the start time is being picked, 1 while the end time is being picked
    private int pickerMode = 0;

    private EditText titleInput;

    private EditText locationInput;

    private EditText descriptionInput;

    private AppCompatImageView clearButton;

    private CheckBox allDayCheckBox;

    private TextView startText;

    private TextView endText;

    /**
     * Display format for the start and end rows: month and day only when all-day is checked,
     * otherwise with a 24-hour time. It is rebuilt whenever the all-day box changes.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Start and end moments of the event. Both are created in initView, which must run before any
     * other method reads them.
     */
    private Calendar startCalendar;

    private Calendar endCalendar;

    /**
     * The open time dialogs, each null when none is showing. The dismiss listeners reset them, so
     * a second date pick while one is open does not stack another dialog.
     */
    private TimePickerDialog startTimeDialog;

    private TimePickerDialog endTimeDialog;

    private TextView titleCount;

    private TextView locationCount;

    private TextView descriptionCount;

    @Override
    protected String getInputText() {
        // Returns null after a toast only when all three fields are empty. A title alone, a
        // location alone or a description alone is enough to build the event.
        String content = titleInput.getText().toString();
        String location= locationInput.getText().toString() ;
        String desc = descriptionInput.getText().toString();
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(location) && TextUtils.isEmpty(desc)) {
            ToastUtil.show(this, R.string.text_input_empty);
            return null;
        }
        // All-day events write date-only values marked VALUE=DATE: eight digits for year, month
        // and day. The stored hour and minute are ignored here but kept for when the box is
        // unchecked. A date-only end is exclusive, so DTEND names the day after the end day.
        if (allDayCheckBox.isChecked()) {
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyyMMdd");
            Calendar dayAfterEnd = (Calendar) endCalendar.clone();
            // Adding one day carries over into the month and year, so an end on the last day of a
            // month yields the first day of the next.
            dayAfterEnd.add(Calendar.DAY_OF_MONTH, 1);
            return "BEGIN:VEVENT\n" +
                    "SUMMARY:" + CalendarInputFragment.escape(content) + "\n" +
                    "LOCATION:" + CalendarInputFragment.escape(location) + "\n" +
                    "DTSTART;VALUE=DATE:" + simpleDateFormat.format(startCalendar.getTime()) + "\n" +
                    "DTEND;VALUE=DATE:" + simpleDateFormat.format(dayAfterEnd.getTime()) + "\n" +
                    "DESCRIPTION:" + CalendarInputFragment.escape(desc) + "\n" +
                    "END:VEVENT";
        } else {
            // Timed events use a local date-time with no trailing Z and no TZID, which iCalendar
            // treats as floating time. HH gives the 24-hour hour, so 2:05:00 pm becomes 140500
            // after the T.
            SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyyMMdd'T'HHmmss");
            return "BEGIN:VEVENT\n" +
                    "SUMMARY:" + CalendarInputFragment.escape(content) + "\n" +
                    "LOCATION:" + CalendarInputFragment.escape(location) + "\n" +
                    "DTSTART:" + simpleDateFormat.format(startCalendar.getTime()) + "\n" +
                    "DTEND:" + simpleDateFormat.format(endCalendar.getTime()) + "\n" +
                    "DESCRIPTION:" + CalendarInputFragment.escape(desc) + "\n" +
                    "END:VEVENT";
        }
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_calendar;
    }

    @Override
    protected int getLabelResId() {
        return R.string.main_generator_calendar;
    }

    // Keeps the end after the start and refreshes the displayed times
    private void updateTimeText() {
        // Only a start strictly later than the end is corrected; equal times are left as they are.
        // pickerMode decides which side moves. After editing the start, a start of 12:00 against
        // an end of 11:00 pushes the end to 13:00. After editing the end, an end of 9:00 against a
        // start of 10:00 pulls the start back to 8:00.
        if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            if (pickerMode == 0) {
                endCalendar.setTime(startCalendar.getTime());
                endCalendar.add(Calendar.HOUR, 1);
            }

            if (pickerMode == 1) {
                startCalendar.setTime(endCalendar.getTime());
                startCalendar.add(Calendar.HOUR, -1);
            }
        }

        startText.setText(dateFormat.format(startCalendar.getTime()));
        endText.setText(dateFormat.format(endCalendar.getTime()));
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // One watcher serves all three fields, so the Editable is matched by reference against
        // each field's text to find which one changed. A length of zero clears the counter instead
        // of showing 0.
        if (this.titleInput.getText() == editable) {
            titleCount.setText(editable.toString().length() != 0 ? String.valueOf(editable.toString().length()) : "");
        }

        if (this.locationInput.getText() == editable) {
            locationCount.setText(editable.toString().length() != 0 ? String.valueOf(editable.toString().length()) : "");
        }

        if (this.descriptionInput.getText() == editable) {
            // The clear button shows only while the description has text. Clearing the field in
            // onClick fires this watcher again, which hides the button.
            clearButton.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            descriptionCount.setText(editable.toString().length() != 0 ? String.valueOf(editable.toString().length()) : "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        String please_input = getResources().getString(R.string.please_input);
        String title = getResources().getString(R.string.title);
        String location = getResources().getString(R.string.location);
        String description = getResources().getString(R.string.description);
        ((TextView) findViewById(R.id.label_1)).setText(title + ":");
        ((TextView) findViewById(R.id.label_2)).setText(location + ":");
        ((TextView) findViewById(R.id.label_3)).setText(description + ":");

        titleInput = findViewById(R.id.edit_text_1);
        locationInput= findViewById(R.id.edit_text_2);
        descriptionInput = findViewById(R.id.content_input);

        titleInput.setHint(please_input + " " + title);
        locationInput.setHint(please_input +" "+ location);
        descriptionInput.setHint(R.string.common_tips);

        titleInput.addTextChangedListener(this);
        locationInput.addTextChangedListener(this);
        descriptionInput.addTextChangedListener(this);

        titleCount = findViewById(R.id.count_1);
        locationCount = findViewById(R.id.count_2);
        descriptionCount = findViewById(R.id.size);

        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        allDayCheckBox= findViewById(R.id.all_day);
        allDayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling all-day only swaps the display format and redraws. The stored calendars
                // keep their hours and minutes.
                dateFormat = new SimpleDateFormat(allDayCheckBox.isChecked() ? "MM-dd" : "MM-dd HH:mm");
                updateTimeText();
            }
        });

        findViewById(R.id.start_layout).setOnClickListener(this);
        findViewById(R.id.end_layout).setOnClickListener(this);

        startText = findViewById(R.id.start);
        endText = findViewById(R.id.end);

        startCalendar = Calendar.getInstance();

        // Round the start up to the next half hour
        int minute = startCalendar.get(Calendar.MINUTE);
        // Minute 17 gains 13 to reach :30, minute 45 gains 15 to reach the next hour, and minute 0
        // stays. Seconds and milliseconds are left as they are.
        if (minute != 0) {
            if (minute > 0 && minute <= 30) {
                startCalendar.add(Calendar.MINUTE, 30 - minute);
            } else {
                startCalendar.add(Calendar.MINUTE, 60 - minute);
            }
        }

        // The end starts one hour after the rounded start, so a start of 10:30 gives an end of
        // 11:30.
        endCalendar = Calendar.getInstance();
        endCalendar.setTime(startCalendar.getTime());
        endCalendar.add(Calendar.HOUR, 1);

        // The box's initial state picks the first format, because the listener reacts only to
        // later changes.
        dateFormat = new SimpleDateFormat(allDayCheckBox.isChecked() ? "MM-dd" : "MM-dd HH:mm");
        updateTimeText();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clear) {
            descriptionInput.setText("");
        } else if (id == R.id.end_layout) {
            // pickerMode is set before the dialog opens because onDateSet and onTimeSet read it to
            // choose which calendar to write.
            pickerMode = 1;
            // Calendar.MONTH and DatePicker both count months from 0, so the values pass through
            // unchanged.
            new DatePickerDialog(this, this, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.start_layout) {
            pickerMode = 0;
            new DatePickerDialog(this, this, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if (pickerMode == 0) {
            // The three-argument set changes only the date and keeps the hour and minute. The
            // redraw happens now, before any time is chosen, so a cancelled time dialog still
            // leaves the new date in place.
            startCalendar.set(year, monthOfYear, dayOfMonth);
            updateTimeText();
            // All-day events need no time, so no time dialog follows the date.
            if (allDayCheckBox.isChecked()) {
                return;
            }
            // A time dialog that is already open is reused rather than stacked.
            if (this.startTimeDialog != null) {
                return;
            }
            // The final true selects the 24-hour clock, which matches the HH display format. The
            // dialog opens on the calendar's current hour and minute.
            this.startTimeDialog = new TimePickerDialog(this, this, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), true);
            this.startTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    startTimeDialog = null;
                }
            });
            this.startTimeDialog.show();
        }

        if (pickerMode == 1) {
            endCalendar.set(year, monthOfYear, dayOfMonth);
            updateTimeText();
            if (allDayCheckBox.isChecked()) {
                return;
            }
            if (this.endTimeDialog != null) {
                return;
            }
            this.endTimeDialog = new TimePickerDialog(this, this, endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), true);
            this.endTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    endTimeDialog = null;
                }
            });
            this.endTimeDialog.show();
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_input_calendar, null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        if (this.pickerMode == 0) {
            // Rewrites the hour and minute on the stored date; seconds stay as they were.
            startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        }

        if (this.pickerMode == 1) {
            endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), hour, minute);
        }

        // This redraw also applies the start-before-end correction, with pickerMode deciding which
        // side moves.
        updateTimeText();
    }

}
