package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

import tool.qr.scan.barcode.scanner.R;

class VINResultHandler extends ResultHandler {

    VINResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_vin, R.drawable.ic_barcode, WEB_SEARCH, SHARE);
    }
}
