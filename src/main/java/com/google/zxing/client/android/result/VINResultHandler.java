/*
 * Handles a vehicle identification number result with the WEB_SEARCH and SHARE actions. perform
 * searches the bare VIN taken from VINParsedResult and leaves any other action to ResultHandler.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.VINParsedResult;

import tool.qr.scan.barcode.scanner.R;

class VINResultHandler extends ResultHandler {

    VINResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_vin, R.drawable.ic_barcode, WEB_SEARCH, SHARE);
    }

    /**
     * Searches the VIN itself, not its multi-line display (maker, country, year ...).
     */
    @Override
    void perform(int action) {
        if (action == WEB_SEARCH) {
            webSearch(((VINParsedResult) getResult()).getVIN());
        } else {
            // SHARE and any other action keep the base behaviour.
            super.perform(action);
        }
    }
}
