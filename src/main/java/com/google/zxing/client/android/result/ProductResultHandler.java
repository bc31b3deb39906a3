/*
 * Offers a web product search and a share button for a product code, which is titled as a barcode.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;

import tool.qr.scan.barcode.scanner.R;

/**
 * Product search is button 0: the first-product hint points at it.
 */
class ProductResultHandler extends ResultHandler {

    ProductResultHandler(Activity activity, ParsedResult result) {
        super(activity, result, R.string.barcode, R.drawable.ic_barcode, PRODUCT_SEARCH, SHARE);
    }

    @Override
    void perform(int action) {
        if (action == PRODUCT_SEARCH) {
            // Searches with the normalized product ID rather than the raw display text, using the
            // engine chosen in the settings.
            webSearch(((ProductParsedResult) getResult()).getNormalizedProductID());
        } else {
            super.perform(action);
        }
    }
}
