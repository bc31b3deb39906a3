/*
 * Shows an SMS result's numbers, subject and body as rows, with buttons to write a message to the
 * first number or to dial it.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

class SMSResultHandler extends ResultHandler {

    SMSResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_sms, R.drawable.ic_sms, SMS, CALL);
    }

    @Override
    public List<ShowContentBean> getShowContent() {
        SMSParsedResult sms = (SMSParsedResult) getResult();
        List<ShowContentBean> rows = new ArrayList<>();
        addRow(rows, R.string.phone_number, join(sms.getNumbers()));
        addRow(rows, R.string.subject, sms.getSubject());
        addRow(rows, R.string.main_tip_sms_content, sms.getBody());
        return rows;
    }

    @Override
    void perform(int action) {
        SMSParsedResult sms = (SMSParsedResult) getResult();
        // Both actions use only the first number, which is null when the result has none.
        String number = first(sms.getNumbers());
        if (action == SMS) {
            // An empty number still opens the composer through an smsto URI. The body is prefilled
            // through the sms_body extra, while the subject is shown but not sent.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number == null ? "" : number, null));
            intent.putExtra("sms_body", sms.getBody());
            launch(intent);
        } else if (action == CALL) {
            // dial turns a null number into an empty tel URI, so the dialer opens blank.
            dial(number);
        } else {
            super.perform(action);
        }
    }
}
