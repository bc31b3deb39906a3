/*
 * Turns a raw decode result into a type-specific ResultHandler. ResultParser classifies the text,
 * and the parsed type selects a subclass that fixes the title, icon, rows and buttons. Each call
 * builds a new handler, and handlers compare by identity.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Parses a raw result and picks the handler of its type.
 */
public final class ResultHandlerFactory {

    /**
     * No instances are created; only the static method is used.
     */
    private ResultHandlerFactory() {
    }

    /**
     * The handler keeps this activity and uses it to start every intent its buttons send.
     */
    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        ParsedResult result = ResultParser.parseResult(rawResult);
        // Types without their own case, plain text among them, fall to TextResultHandler.
        switch (result.getType()) {
            case ADDRESSBOOK:
                return new AddressBookResultHandler(activity, result);
            case EMAIL_ADDRESS:
                return new EmailAddressResultHandler(activity, result);
            case PRODUCT:
                return new ProductResultHandler(activity, result);
            case URI:
                return new URIResultHandler(activity, result);
            case WIFI:
                return new WifiResultHandler(activity, result);
            case GEO:
                return new GeoResultHandler(activity, result);
            case TEL:
                return new TelResultHandler(activity, result);
            case SMS:
                return new SMSResultHandler(activity, result);
            case CALENDAR:
                return new CalendarResultHandler(activity, result);
            case ISBN:
                return new ISBNResultHandler(activity, result);
            case VIN:
                return new VINResultHandler(activity, result);
            default:
                return new TextResultHandler(activity, result);
        }
    }
}
