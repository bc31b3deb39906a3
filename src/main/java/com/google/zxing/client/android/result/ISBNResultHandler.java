package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;

import tool.qr.scan.barcode.scanner.R;

/**
 * Product search is button 2: the first-product hint points at it for ISBN codes. The title is
 * Text, as ScanFragment maps every type without its own case.
 */
class ISBNResultHandler extends ResultHandler {

    ISBNResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_text, R.drawable.ic_barcode, BOOK_SEARCH, SHARE, PRODUCT_SEARCH);
    }

    @Override
    void perform(int action) {
        String isbn = ((ISBNParsedResult) getResult()).getISBN();
        if (action == BOOK_SEARCH) {
            webSearch("ISBN " + isbn);
        } else if (action == PRODUCT_SEARCH) {
            webSearch(isbn);
        } else {
            super.perform(action);
        }
    }
}
