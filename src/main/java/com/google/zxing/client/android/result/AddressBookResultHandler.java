/*
 * Turns a decoded contact card into labelled rows and a button list that depends on which fields
 * the card carries. The constructor computes the action list once from the card, so the buttons
 * stay fixed for the handler's life. perform reads the card again on each press and passes the
 * first phone, email or address to the shared helpers in ResultHandler. Fields that are null or
 * empty produce no row.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.net.Uri;

import com.google.zxing.client.android.result.entity.ShowContentBean;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

/**
 * Add contact, then call, email and map for the fields the card has.
 */
class AddressBookResultHandler extends ResultHandler {

    AddressBookResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_contacts, R.drawable.ic_contacts, actionsOf((AddressBookParsedResult) result));
    }

    /**
     * There is room for four actions, the most that can apply, and copyOf trims the array to the
     * ones used. A card with a phone and an address but no email yields ADD_CONTACT, CALL, MAP, so
     * button index 2 runs MAP.
     */
    private static int[] actionsOf(AddressBookParsedResult card) {
        int[] actions = new int[4];
        int count = 0;
        actions[count++] = ADD_CONTACT;
        // first returns null for a null or empty array, so a card whose phone list is empty gets
        // no CALL button.
        if (first(card.getPhoneNumbers()) != null) {
            actions[count++] = CALL;
        }
        if (first(card.getEmails()) != null) {
            actions[count++] = EMAIL;
        }
        if (first(card.getAddresses()) != null) {
            actions[count++] = MAP;
        }
        return Arrays.copyOf(actions, count);
    }

    @Override
    public List<ShowContentBean> getShowContent() {
        AddressBookParsedResult card = (AddressBookParsedResult) getResult();
        List<ShowContentBean> rows = new ArrayList<>();
        addRow(rows, R.string.name, join(card.getNames()));
        addRow(rows, R.string.organization, card.getOrg());
        addRow(rows, R.string.title, card.getTitle());
        addRow(rows, R.string.phone_number, join(card.getPhoneNumbers()));
        addRow(rows, R.string.e_email, join(card.getEmails()));
        addRow(rows, R.string.address, join(card.getAddresses()));
        addRow(rows, R.string.main_tip_url, join(card.getURLs()));
        addRow(rows, R.string.note, card.getNote());
        return rows;
    }

    @Override
    void perform(int action) {
        AddressBookParsedResult card = (AddressBookParsedResult) getResult();
        if (action == ADD_CONTACT) {
            addContact(first(card.getNames()), first(card.getPhoneNumbers()), first(card.getEmails()), card.getOrg(),
                    first(card.getAddresses()), card.getNote());
        } else if (action == CALL) {
            dial(first(card.getPhoneNumbers()));
        } else if (action == EMAIL) {
            // Every email on the card goes to the composer, not only the first, and the subject
            // and body are left unset.
            sendEmail(card.getEmails(), null, null);
        } else if (action == MAP) {
            // Builds a geo URI with a 0,0 position and the first address, URL-encoded, as the
            // search query.
            openURL("geo:0,0?q=" + Uri.encode(first(card.getAddresses())));
        } else {
            // Any action not handled above goes to the base class, which handles only SHARE and
            // WEB_SEARCH and ignores the rest.
            super.perform(action);
        }
    }
}
