/*
 * Checks what ResultHandlerFactory makes of scanned text: handle renders a handler as one line
 * made of its title, its button labels and the action and data of the activity its first button
 * starts, and the main test compares that line for each parsed type. The other tests round-trip a
 * content row through a Parcel and check the toast shown when no app resolves an action.
 */
package com.google.zxing.client.android.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.entity.ShowContentTextBean;
import com.google.zxing.client.android.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultHandlerFactoryTest {

    /** The handler's title, its buttons, and the screen its first button starts (none for Wi-Fi). */
    private static String handle(Activity activity, String text, BarcodeFormat format) {
        // The Result carries no raw bytes and no points; only the text and the format steer the
        // parsing, so the same digits read as a product under EAN_13 and as a VIN under CODE_39.
        ResultHandler handler = ResultHandlerFactory.makeResultHandler(activity, new Result(text, null, null, format));
        StringBuilder line = new StringBuilder(activity.getString(handler.getDisplayTitle())).append(':');
        for (int i = 0; i < handler.getButtonCount(); i++) {
            line.append(' ').append(activity.getString(handler.getButtonText(i)));
        }
        // Robolectric records the started intent instead of launching anything, and
        // getNextStartedActivity gives null when nothing was started, which leaves the line ending
        // in a bare "->".
        handler.handleButtonPress(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return line.append(" ->").append(intent == null ? "" : " " + intent.getAction() + " " + intent.getDataString()).toString();
    }

    @Test
    public void eachParsedTypeGetsItsTitleButtonsAndAction() {
        // The search engine preference sets the host of every search URL expected below, so the
        // expected strings only hold with it set first.
        PreferencesUtils.setEngine("Google");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BarcodeFormat qr = BarcodeFormat.QR_CODE;
        // A MECARD becomes a contact, and its first button opens the contacts insert screen.
        assertEquals("Contact: Add contact Call Send email -> android.intent.action.INSERT content://com.android.contacts/contacts",
                handle(a, "MECARD:N:Doe,John;TEL:5551234;EMAIL:j@x.com;;", qr));
        assertEquals("Email: Send email Add contact -> android.intent.action.SENDTO mailto:", handle(a, "mailto:a@b.com", qr));
        // A 13-digit EAN_13 that is not a book is a product, searched by its digits alone.
        assertEquals("Barcode: Product search Share -> android.intent.action.VIEW https://www.google.com/search?q=4006381333931",
                handle(a, "4006381333931", BarcodeFormat.EAN_13));
        assertEquals("Website: Open Share -> android.intent.action.VIEW https://example.com", handle(a, "https://example.com", qr));
        assertEquals("Location: Show map Share -> android.intent.action.VIEW geo:48.85,2.35", handle(a, "geo:48.85,2.35", qr));
        assertEquals("Phone: Call Add contact -> android.intent.action.DIAL tel:5551234", handle(a, "tel:5551234", qr));
        assertEquals("SMS: Send SMS Call -> android.intent.action.SENDTO smsto:5551234", handle(a, "smsto:5551234:hi", qr));
        assertEquals("Calendar: Add to calendar Share -> android.intent.action.INSERT content://com.android.calendar/events",
                handle(a, "BEGIN:VEVENT\r\nSUMMARY:Meet\r\nDTSTART:20240303T140500Z\r\nEND:VEVENT", qr));
        // the first-product hint points at button 2 of an ISBN
        assertEquals("Text: Book search Share Product search -> android.intent.action.VIEW https://www.google.com/search?q=ISBN%209780306406157",
                handle(a, "9780306406157", BarcodeFormat.EAN_13));
        // A 17-character CODE_39 value is recognised as a VIN and searched on the web as it
        // stands.
        assertEquals("VIN: Web search Share -> android.intent.action.VIEW https://www.google.com/search?q=1M8GDM9AXKP042788",
                handle(a, "1M8GDM9AXKP042788", BarcodeFormat.CODE_39));
        assertEquals("Text: Web search Share -> android.intent.action.VIEW https://www.google.com/search?q=hello", handle(a, "hello", qr));
        // Wi-Fi's first button starts no activity, so nothing follows the arrow.
        assertEquals("Wi-Fi: Connect Share ->", handle(a, "WIFI:S:home;T:WPA;P:secret;;", qr));
    }

    @Test
    public void aContentRowComesBackFromAParcelWithItsTypeAndStyle() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // For plain text the first row of the shown content is a ShowContentTextBean holding the
        // text.
        ShowContentTextBean row = (ShowContentTextBean) ResultHandlerFactory.makeResultHandler(a,
                new Result("hello", null, null, BarcodeFormat.QR_CODE)).getShowContent().get(0);
        // Bold is turned on so the round trip also proves the style flag is written and read back.
        row.setBold(true);
        Parcel parcel = Parcel.obtain();
        row.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets CREATOR read the fields from
        // their start.
        parcel.setDataPosition(0);
        ShowContentTextBean back = ShowContentTextBean.CREATOR.createFromParcel(parcel);
        assertEquals(row.getType(), back.getType());
        assertEquals("hello", back.getText());
        assertTrue(back.isBold());
    }

    @Test
    public void anActionNoAppCanTakeIsToldByAToast() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // With activity checking on, startActivity throws when no installed activity resolves the
        // intent, which sends the handler down the path that shows the toast.
        shadowOf(a.getApplication()).checkActivities(true);
        ResultHandlerFactory.makeResultHandler(a, new Result("tel:5551234", null, null, BarcodeFormat.QR_CODE)).handleButtonPress(0);
        assertEquals("No app can do this", ShadowToast.getTextOfLatestToast());
    }
}
