/*
 * Handles a scanned web address, registering OPEN and SHARE with ResultHandler. perform sends OPEN
 * to openURL with the parsed URI and hands every other action to the base class.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.URIParsedResult;

import tool.qr.scan.barcode.scanner.R;

public class URIResultHandler extends ResultHandler {

    URIResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_website, R.drawable.ic_webslite, OPEN, SHARE);
    }

    /**
     * Opening the link is what auto-open runs.
     */
    @Override
    public Integer getDefaultButtonID() {
        // 0 refers to the first action passed to the constructor, which is OPEN.
        return 0;
    }

    @Override
    void perform(int action) {
        if (action == OPEN) {
            openURL(((URIParsedResult) getResult()).getURI());
        } else {
            super.perform(action);
        }
    }
}
