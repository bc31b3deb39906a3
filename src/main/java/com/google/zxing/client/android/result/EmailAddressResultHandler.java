/*
 * Shows an email result's recipients, subject and body as rows, and offers to compose a message or
 * to add the first recipient as a contact. Composing passes every recipient, with the subject and
 * body, through ResultHandler.sendEmail.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

class EmailAddressResultHandler extends ResultHandler {

    EmailAddressResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_email, R.drawable.ic_email, EMAIL, ADD_CONTACT);
    }

    @Override
    public List<ShowContentBean> getShowContent() {
        EmailAddressParsedResult email = (EmailAddressParsedResult) getResult();
        List<ShowContentBean> rows = new ArrayList<>();
        // join puts each recipient on its own line, and a null list yields no row.
        addRow(rows, R.string.e_email, join(email.getTos()));
        addRow(rows, R.string.subject, email.getSubject());
        addRow(rows, R.string.main_tip_email_content, email.getBody());
        return rows;
    }

    @Override
    void perform(int action) {
        EmailAddressParsedResult email = (EmailAddressParsedResult) getResult();
        if (action == EMAIL) {
            sendEmail(email.getTos(), email.getSubject(), email.getBody());
        } else if (action == ADD_CONTACT) {
            // Only the first recipient is stored. When there are none, first returns null and the
            // contact form opens without an email.
            addContact(null, null, first(email.getTos()), null, null, null);
        } else {
            super.perform(action);
        }
    }
}
