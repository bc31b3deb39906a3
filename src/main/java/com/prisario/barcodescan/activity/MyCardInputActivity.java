/*
 * Collects contact details in six text fields and a birthday from a date dialog, then builds a
 * MECARD text from them in getInputText. The add button runs pickContact after a permission check.
 * A request-code-1 result is read as a contact Uri, and its name, phone and email fill the first
 * three fields. The activity is the single TextWatcher for every field: afterTextChanged tells the
 * fields apart by their Editable and updates the matching length counter. The calendar field holds
 * the chosen birthday, shown as month-day but written out with the year. All view fields and the
 * calendar stay null until initView assigns them.
 */
package com.prisario.barcodescan.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.barcodescan.activity.base.InputActivity;
import com.prisario.barcodescan.contact.ContactIntents;
import com.lb.library.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tool.qr.scan.barcode.scanner.R;

public class MyCardInputActivity extends InputActivity implements TextWatcher {

    private EditText nameEdit, phoneEdit, emailEdit, addressEdit, organizationEdit, noteEdit;
    private TextView nameCount, phoneCount, emailCount, addressCount, organizationCount, sizeView;
    private TextView birthdayView;
    private AppCompatImageView clearButton;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code goes to the base class unchanged; only code 1 is read as a
        // contact pick here.
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                // The returned array is read as name at index 0, phone at 1 and email at 2, so it
                // must hold at least three entries.
                String[] infos = ContactIntents.queryContact(this, data.getData());
                // A contact with no name is rejected as a whole: a toast is shown and no field
                // changes, even when phone or email exist.
                if (TextUtils.isEmpty(infos[0])) {
                    ToastUtil.show(MyCardInputActivity.this, R.string.select_email_is_null_tips);
                } else {
                    nameEdit.setText(infos[0]);
                    // Placing the selection at the text length puts the cursor after the last
                    // character.
                    nameEdit.setSelection(infos[0].length());
                    if (TextUtils.isEmpty(infos[1])) {
                        // An empty phone clears the field, so a number from an earlier pick does
                        // not stay beside the new name.
                        phoneEdit.setText("");
                    } else {
                        phoneEdit.setText(infos[1]);
                        phoneEdit.setSelection(infos[1].length());
                    }
                    if (TextUtils.isEmpty(infos[2])) {
                        emailEdit.setText("");
                    } else {
                        emailEdit.setText(infos[2]);
                        emailEdit.setSelection(infos[2].length());
                    }
                }
            } else {
                // An OK result without a Uri gets the same toast as a nameless contact; a result
                // that is not OK does nothing.
                ToastUtil.show(MyCardInputActivity.this, R.string.select_email_is_null_tips);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // pickContact runs only when checkContactsPermission returns true; otherwise this
                // click does nothing more here.
                if (checkContactsPermission()) {
                    pickContact();
                }
                break;
            case R.id.clear:
                // Clearing the note fires afterTextChanged, which hides this clear button and
                // blanks the size counter.
                noteEdit.setText("");
                break;
            case R.id.birthday_layout:
                // The dialog opens on the date held in calendar, so it shows today at first and
                // the last chosen birthday afterwards.
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only year, month and day are changed; month is zero-based as DatePicker
                        // gives it, which matches Calendar.
                        calendar.set(year, month, dayOfMonth);
                        birthdayView.setText(dateFormat.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_my_card;
    }

    @Override
    protected int getLabelResId() {
        return R.string.main_generator_my_card;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        // With a null parent, the layout attributes of the inflated root are not applied at
        // inflation.
        return getLayoutInflater().inflate(R.layout.activity_input_my_card, null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        addButton.setVisibility(View.VISIBLE);
        // The trailing space separates prompt and label in each hint built below.
        String inputTips = getResources().getString(R.string.please_input) + " ";
        String nameLabel = getResources().getString(R.string.name);
        String phoneLabel = getResources().getString(R.string.phone_number);
        String emailLabel = getResources().getString(R.string.e_email);
        String addressLabel = getResources().getString(R.string.address);
        String organizationLabel = getResources().getString(R.string.organization);
        String noteLabel = getResources().getString(R.string.note);

        ((TextView) this.findViewById(R.id.label_1)).setText(nameLabel + ":");
        ((TextView) this.findViewById(R.id.label_2)).setText(phoneLabel + ":");
        ((TextView) this.findViewById(R.id.label_3)).setText(emailLabel + ":");
        ((TextView) this.findViewById(R.id.label_4)).setText(addressLabel + ":");
        ((TextView) this.findViewById(R.id.label_5)).setText(organizationLabel + ":");
        ((TextView) this.findViewById(R.id.label_6)).setText(noteLabel + ":");

        nameEdit = this.findViewById(R.id.edit_text_1);
        phoneEdit = this.findViewById(R.id.edit_text_2);
        emailEdit = this.findViewById(R.id.edit_text_3);
        addressEdit = this.findViewById(R.id.edit_text_4);
        organizationEdit = this.findViewById(R.id.edit_text_5);
        noteEdit = this.findViewById(R.id.content_input);
        nameEdit.setHint(inputTips + nameLabel);
        phoneEdit.setHint(inputTips + phoneLabel);
        emailEdit.setHint(inputTips + emailLabel);
        addressEdit.setHint(inputTips + addressLabel);
        organizationEdit.setHint(inputTips + organizationLabel);
        noteEdit.setHint(R.string.common_tips);

        // One watcher serves all six fields; afterTextChanged finds out which field changed.
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
        organizationEdit.addTextChangedListener(this);
        noteEdit.addTextChangedListener(this);

        nameCount = findViewById(R.id.count_1);
        phoneCount = findViewById(R.id.count_2);
        emailCount = findViewById(R.id.count_3);
        addressCount = findViewById(R.id.count_4);
        organizationCount = findViewById(R.id.count_5);
        sizeView = findViewById(R.id.size);
        clearButton = this.findViewById(R.id.clear);
        clearButton.setOnClickListener(this);

        findViewById(R.id.birthday_layout).setOnClickListener(this);
        birthdayView = this.findViewById(R.id.birthday);
        // The pattern uses the default locale, and the year is left out of the shown text even
        // though getInputText writes it.
        dateFormat = new SimpleDateFormat("MM-dd");
        // The calendar starts at the current date, so a birthday that is never picked is written
        // as today.
        calendar = Calendar.getInstance();
        birthdayView.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The == identity check matches the Editable each EditText passes to its watchers; the
        // first match wins.
        if (nameEdit.getText() == s) {
            // The counter shows the character count and is blank for empty text; typing "Ann"
            // shows 3.
            nameCount.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
        } else if (phoneEdit.getText() == s) {
            phoneCount.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
        } else if (emailEdit.getText() == s) {
            emailCount.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
        } else if (addressEdit.getText() == s) {
            addressCount.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
        } else if (organizationEdit.getText() == s) {
            organizationCount.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
        } else if (noteEdit.getText() == s) {
            // The note has no count label of its own: its length goes to sizeView, and the clear
            // button is visible only while the note has text.
            clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            sizeView.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
        }
    }

    @Override
    protected String getInputText() {
        String nameText = nameEdit.getText().toString();
        String phoneText = phoneEdit.getText().toString();
        String emailText = emailEdit.getText().toString();
        String addressText = addressEdit.getText().toString();
        String organizationText = organizationEdit.getText().toString();
        String noteText = noteEdit.getText().toString();
        // The note and the birthday are not checked here, so a card with only a note is refused
        // with a toast and null is returned.
        if (TextUtils.isEmpty(nameText) && TextUtils.isEmpty(phoneText) && TextUtils.isEmpty(emailText) && TextUtils.isEmpty(addressText) && TextUtils.isEmpty(organizationText)) {
            ToastUtil.show(MyCardInputActivity.this, R.string.text_input_empty);
            return null;
        }

        // Every field is written as KEY:value; on its own line, even when empty (an empty phone
        // gives "TEL:;"), and a final ";" ends the record. BDAY is eight digits in year, month,
        // day order. Values are inserted as typed, with no escaping.
        return new StringBuilder("MECARD:")
                .append("\n")
                .append("N:")
                .append(nameText)
                .append(";")
                .append("\n")
                .append("TEL:")
                .append(phoneText)
                .append(";")
                .append("\n")
                .append("EMAIL:")
                .append(emailText)
                .append(";")
                .append("\n")
                .append("ADR:")
                .append(addressText)
                .append(";")
                .append("\n")
                .append("BDAY:")
                .append(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()))
                .append(";")
                .append("\n")
                .append("ORG:")
                .append(organizationText)
                .append(";")
                .append("\n")
                .append("NOTE:")
                .append(noteText)
                .append(";")
                .append("\n")
                .append(";")
                .toString();
    }
}
