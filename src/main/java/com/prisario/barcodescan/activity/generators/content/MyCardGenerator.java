/*
 * Builds a MECARD business-card payload from name, phone, email, address, organization and note
 * fields, plus a birthday chosen in a date picker. Name, phone and email can also be filled from
 * the device's contact picker. The add button asks for permissions with request code 0, the picker
 * is launched with request code 1, and onActivityResult copies the picked values in. calendar
 * holds the birthday and is shared by the on-screen label, the date picker and getInputData.
 * initView must run before any of these, since it creates calendar and dateFormat. getContentText
 * supplies a short label taken from the first non-empty field.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.contact.ContactIntents;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;
import com.lb.library.permission.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tool.qr.scan.barcode.scanner.R;

public class MyCardGenerator extends BaseInputFragment implements View.OnClickListener {
    private GeneratorEditText nameInput;
    private GeneratorEditText phoneInput;
    private GeneratorEditText emailInput;
    private GeneratorEditText addressInput;
    private GeneratorEditText organizationInput;
    private MyEditText noteInput;
    private TextView birthdayView;

    /**
     * Created in initBirthday with the current date and time; picking a date replaces only its
     * year, month and day.
     */
    private Calendar calendar;
    /**
     * "MM-dd" is used only for the on-screen birthday; the payload formats the same calendar as
     * yyyyMMdd.
     */
    private SimpleDateFormat dateFormat;

    private void initBirthday() {
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("MM-dd");
        // Shows today's month and day until a date is picked, for example "03-05" on 5 March.
        birthdayView.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    protected String getContentText() {
        // The first non-empty field wins, checked in the order name, phone, email, address,
        // organization, note. When every field is empty the label is "".
        String text;
        if (!TextUtils.isEmpty(nameInput.getText())) {
            text = nameInput.getText();
        } else if (!TextUtils.isEmpty(phoneInput.getText())) {
            text = phoneInput.getText();
        } else if (!TextUtils.isEmpty(emailInput.getText())) {
            text = emailInput.getText();
        } else if (!TextUtils.isEmpty(addressInput.getText())) {
            text = addressInput.getText();
        } else if (!TextUtils.isEmpty(organizationInput.getText())) {
            text = organizationInput.getText();
        } else if (!TextUtils.isEmpty(noteInput.getText())) {
            text = noteInput.getText();
        } else {
            text = "";
        }
        return text;
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_my_card;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_my_card;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mycard;
    }

    @Override
    protected void initView(View view) {
        // Only the note hint gets the "please input" prefix; the other hints are the bare labels.
        String prefix = getResources().getString(R.string.please_input) + " ";
        String name = getResources().getString(R.string.name);
        String tel = getResources().getString(R.string.phone_number);
        String email = getResources().getString(R.string.e_email);
        String address = getResources().getString(R.string.address);
        String company = getResources().getString(R.string.organization);
        String note = getResources().getString(R.string.note);

        nameInput = view.findViewById(R.id.mycard_name);
        nameInput.setHint(name);
        phoneInput = view.findViewById(R.id.mycard_telephone);
        phoneInput.setHint(tel);
        // The phone field gets the phone keyboard; the other fields keep their layout input types.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        emailInput = view.findViewById(R.id.mycard_email);
        emailInput.setHint(email);
        addressInput = view.findViewById(R.id.mycard_address);
        addressInput.setHint(address);
        organizationInput = view.findViewById(R.id.mycard_institutions);
        organizationInput.setHint(company);
        noteInput = view.findViewById(R.id.mycard_note);
        noteInput.setHint(prefix + note);
        birthdayView = view.findViewById(R.id.birthday);
        view.findViewById(R.id.birthday_layout).setOnClickListener(this);
        addButton.setVisibility(View.VISIBLE);
        nameInput.getEditText().addTextChangedListener(this);
        phoneInput.getEditText().addTextChangedListener(this);
        emailInput.getEditText().addTextChangedListener(this);
        addressInput.getEditText().addTextChangedListener(this);
        organizationInput.getEditText().addTextChangedListener(this);

        inputViews.add(nameInput.getEditText());
        inputViews.add(phoneInput.getEditText());
        inputViews.add(emailInput.getEditText());
        inputViews.add(addressInput.getEditText());
        inputViews.add(organizationInput.getEditText());

        // Must follow the lookup of birthdayView, because it writes the first date into it.
        initBirthday();
    }

    @Override
    protected String getInputData() {
        String name = nameInput.getText();
        String phone = phoneInput.getText();
        String email = emailInput.getText();
        String address = addressInput.getText();
        String company = organizationInput.getText();
        String note = noteInput.getText();
        // Only the name is checked. Every other key is always written, even when empty (for
        // example "TEL:;"), and BDAY always holds a date. If no date was picked, BDAY holds the
        // day initView ran. Example: name "Ann" with 5 March 1990 picked gives
        // "MECARD:\nN:Ann;\nTEL:;\n…BDAY:19900305;…NOTE:;\n;".
        if (InputChecker.isEmpty(name)) {
            showToast(R.string.name_input_empty);
            return null;
        } else {
            String data = "MECARD:\n" +
                    "N:" + name + ";\n" +
                    "TEL:" + phone + ";\n" +
                    "EMAIL:" + email + ";\n" +
                    "ADR:" + address + ";\n" +
                    "BDAY:" + new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()) + ";\n" +
                    "ORG:" + company + ";\n" +
                    "NOTE:" + note + ";\n;";
            return data;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the code launchContactPicker uses. Any other request code, or a cancelled
        // pick, changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //返回的手机联系人成功
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // The returned array is read as name at index 0, phone at index 1 and email at
                // index 2.
                String[] contact = ContactIntents.queryContact(mActivity, uri);
                if (TextUtils.isEmpty(contact[0])) {
                    showToast(R.string.select_email_is_null_tips);
                } else {
                    // Only name, phone and email come from the picked contact. Address,
                    // organization, note and birthday keep their current values.
                    nameInput.setEditText(contact[0]);
                    // A null or empty phone or email is written as "", clearing any earlier value
                    // so it is not left beside the new name.
                    if (TextUtils.isEmpty(contact[1])) {
                        phoneInput.setEditText("");
                    } else {
                        phoneInput.setEditText(contact[1]);
                    }
                    if (TextUtils.isEmpty(contact[2])) {
                        emailInput.setEditText("");
                    } else {
                        emailInput.setEditText(contact[2]);
                    }
                }
            } else {
                showToast(R.string.select_email_is_null_tips);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Request code 0 pairs this prompt with onRequestPermissionsResult; when the
                // permissions are already held, the picker opens at once.
                if (ensurePermissions(BaseInputFragment.REQUIRED_PERMISSIONS, 0)) {
                    launchContactPicker();
                }
                break;
            case R.id.birthday:
            case R.id.birthday_layout:
                // The dialog opens on the stored date. DatePicker reports months from 0, the same
                // as Calendar.set, so picking 5 March 1990 calls set(1990, 2, 5) and the label
                // shows "03-05".
                new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        calendar.set(year, month, day);
                        birthdayView.setText(dateFormat.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions are checked again instead of reading grantResults, so the picker opens
        // only when every required permission is now held.
        if (requestCode == 0 && PermissionUtils.hasPermissions(mActivity, BaseInputFragment.REQUIRED_PERMISSIONS)) {
            launchContactPicker();
        }
    }

    public void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }
}
