/*
 * Builds a TEL: barcode payload from a phone number that is either typed into a single field or
 * taken from a picked contact. initView shows the shared fragment_base field and the add button,
 * and registers the fragment to watch the text. getInputData prefixes the text with "TEL:", or
 * shows a toast and returns null when the field is empty. A tap on the add button first runs a
 * permission check with request code 0. Once the permissions are held, either at once or later in
 * onRequestPermissionsResult, pickContact opens the contacts picker with request code 1, and
 * onActivityResult copies the picked value into the field.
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

public class TelGenerator extends BaseInputFragment implements View.OnClickListener {
    GeneratorEditText inputField;

    @Override
    protected String getContentText() {
        // Returns the raw field text without the "TEL:" prefix that getInputData adds.
        return this.inputField.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_tel;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_tel;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initView(View view) {
        this.inputField = view.findViewById(R.id.input_1);
        this.inputField.setVisibility(View.VISIBLE);
        // Making the add button visible lets a user reach the contact picker, because onClick
        // reacts to this view.
        this.addButton.setVisibility(View.VISIBLE);
        this.inputField.setHint(getResString(R.string.main_tip_phone));
        // phone input type
        this.inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // Edits in the inner edit text reach this fragment's TextWatcher callbacks, which are
        // inherited from the base class.
        this.inputField.getEditText().addTextChangedListener(this);
    }

    @Override
    protected String getInputData() {
        String data = this.inputField.getText();
        if (!InputChecker.isEmpty(data)) {
            // The number is used as typed, with no normalising, so "555 0100" gives "TEL:555
            // 0100".
            return "TEL:" + data;
        }
        showToast(R.string.contact_input_empty);
        // A null return tells the caller there is no payload, and the toast has already told the
        // user why.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code 1 is the contact picker started by pickContact()
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                showToast(R.string.select_email_is_null_tips);
                return;
            }
            Uri result = data.getData();
            // Only index 0 and index 1 of the returned array are read. An empty index 0 counts as
            // no usable result, and index 1 is the value put into the field.
            String[] resultItems = ContactIntents.queryContact(this.mActivity, result);
            if (TextUtils.isEmpty(resultItems[0])) {
                showToast(R.string.select_email_is_null_tips);
            } else if (TextUtils.isEmpty(resultItems[1])) {
                // A contact with no second item clears the field instead of keeping the number
                // that was there before.
                this.inputField.setEditText("");
            } else {
                this.inputField.setEditText(resultItems[1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // When ensurePermissions returns false the picker is not opened here. Request code 0
        // routes the later permission result to onRequestPermissionsResult.
        if (v == this.addButton && ensurePermissions(REQUIRED_PERMISSIONS, 0)) {
            pickContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base handling runs first, and only after it does this method check its own request
        // code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && PermissionUtils.hasPermissions(this.mActivity, REQUIRED_PERMISSIONS)) {
            pickContact();
        }
    }

    public void pickContact() {
        // Request code 1 must match the check in onActivityResult, or the picked contact is
        // ignored.
        startActivityForResult(new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI), 1);
    }
}
