/*
 * Offers a map button and a share button for a geographic result, and shows only the base class's
 * plain display text as its rows.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;

import tool.qr.scan.barcode.scanner.R;

class GeoResultHandler extends ResultHandler {

    GeoResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.main_generator_geo, R.drawable.ic_geo, MAP, SHARE);
    }

    @Override
    void perform(int action) {
        if (action == MAP) {
            // Opens the result's geo URI with whatever app handles viewing it.
            openURL(((GeoParsedResult) getResult()).getGeoURI());
        } else {
            super.perform(action);
        }
    }
}
