/*
 * Handles a plain-text scan result by passing its text label, its icon and the WEB_SEARCH and
 * SHARE actions to ResultHandler.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

import tool.qr.scan.barcode.scanner.R;

class TextResultHandler extends ResultHandler {

    TextResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_text, R.drawable.ic_text, WEB_SEARCH, SHARE);
    }
}
