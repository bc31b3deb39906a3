/*
 * Offers to dial a phone number result or to save it as a new contact with only the phone field
 * filled, and shows the base class's display text as its rows.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.TelParsedResult;

import tool.qr.scan.barcode.scanner.R;

class TelResultHandler extends ResultHandler {

    TelResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_tel, R.drawable.ic_tel, CALL, ADD_CONTACT);
    }

    @Override
    void perform(int action) {
        // The number is read once and shared by both actions. ACTION_DIAL opens the dialer without
        // placing the call.
        String number = ((TelParsedResult) getResult()).getNumber();
        if (action == CALL) {
            dial(number);
        } else if (action == ADD_CONTACT) {
            addContact(null, number, null, null, null, null);
        } else {
            super.perform(action);
        }
    }
}
