/*
 * Builds vCard 3.0 text for a contact QR code from a name field, a phone field and an email field.
 * The fields can be typed in or filled from the device's contact picker. onClick asks for
 * permissions with request code 0 and opens the picker once they are held, either at once or later
 * in onRequestPermissionsResult. The picker is started with request code 1, and onActivityResult
 * matches that code and copies the picked name, phone and email into the fields. Each field
 * reports edits to this fragment's own text watcher. getInputData turns the current values into
 * the payload, or shows a toast and returns null.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.contact.ContactIntents;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.lb.library.permission.PermissionUtils;

import tool.qr.scan.barcode.scanner.R;

public class ContactGenerator extends BaseInputFragment implements View.OnClickListener {
    private GeneratorEditText nameInput;
    private GeneratorEditText phoneInput;
    private GeneratorEditText emailInput;

    @Override
    protected String getContentText() {
        return nameInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_contacts;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_contacts;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initView(View view) {
        nameInput = view.findViewById(R.id.input_1);
        phoneInput = view.findViewById(R.id.input_2);
        emailInput = view.findViewById(R.id.input_3);
        nameInput.setVisibility(View.VISIBLE);
        phoneInput.setVisibility(View.VISIBLE);
        // The phone field gets the phone keyboard; name and email keep the layout's input type.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        emailInput.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        nameInput.setHint(getResString(R.string.main_tip_name));
        phoneInput.setHint(getResString(R.string.main_tip_phone));
        emailInput.setHint(getResString(R.string.main_tip_email));
        nameInput.getEditText().addTextChangedListener(this);
        phoneInput.getEditText().addTextChangedListener(this);
        emailInput.getEditText().addTextChangedListener(this);
    }

    @Override
    protected String getInputData() {
        String name = nameInput.getText();
        String phone = phoneInput.getText();
        String email = emailInput.getText();
        // Only the name is required; the TEL and EMAIL lines are written only when their field is
        // non-empty. Example: name "Ann", phone "555" and an empty email give
        // "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:555\nEND:VCARD". Values are appended as getText
        // returns them, without escaping.
        if (InputChecker.isEmpty(name)) {
            showToast(R.string.enter_content_one);
            return null;
        } else {
            String data = "BEGIN:VCARD\n" +
                    "VERSION:3.0\n" +
                    "N:" + name;
            if (!InputChecker.isEmpty(phone)) {
                data += "\nTEL:" + phone;
            }
            if (!InputChecker.isEmpty(email)) {
                data += "\nEMAIL:" + email;
            }
            data += "\nEND:VCARD";
            return data;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the code launchContactPicker starts the picker with. Any other request code,
        // or a cancelled pick, changes nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //返回的手机联系人成功
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // The returned array is read as name at index 0, phone at index 1 and email at
                // index 2.
                String[] contact = ContactIntents.queryContact(mActivity, uri);
                // A contact without a name fills nothing and only shows a toast, so all three
                // fields keep their earlier values.
                if (TextUtils.isEmpty(contact[0])) {
                    showToast(R.string.select_email_is_null_tips);
                } else {
                    nameInput.setEditText(contact[0]);
                    // A null or empty phone or email is written as "", so a value left from
                    // earlier typing or an earlier pick is cleared and not shown beside the new
                    // name.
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
        // Request code 0 pairs this permission prompt with the check in
        // onRequestPermissionsResult. When the permissions are already held, the picker opens
        // straight away.
        if (v == addButton && ensurePermissions(BaseInputFragment.REQUIRED_PERMISSIONS, 0)) {
            launchContactPicker();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions are checked again instead of reading grantResults, so the picker opens
        // only if every required permission is now held.
        if (requestCode == 0 && PermissionUtils.hasPermissions(mActivity, BaseInputFragment.REQUIRED_PERMISSIONS)) {
            launchContactPicker();
        }
    }

    public void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }
}
