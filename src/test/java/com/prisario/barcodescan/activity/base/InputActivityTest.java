/*
 * Robolectric tests for the code-creation input screens: plain text, clipboard, calendar event and
 * personal card. They reuse type, pick, newRow, show and a fake contacts provider from
 * GeneratorsActivityTest. start opens a screen with a "type_index" extra. create taps Create,
 * reads the new creation-history row, follows the ENCODE request into the EncodeActivity it
 * resolves to, then feeds that screen's result back and expects the input screen to close. Tests
 * check the stored content and remarks, the clipboard shortcut, the event text for timed and
 * all-day events with escaping, the card built from a picked contact, and the empty-input toast.
 */
package com.prisario.barcodescan.activity.base;

import static com.prisario.barcodescan.activity.generators.GeneratorsActivityTest.pick;
import static com.prisario.barcodescan.activity.generators.GeneratorsActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.prisario.barcodescan.activity.CalendarInputActivity;
import com.prisario.barcodescan.activity.ClipboardInputActivity;
import com.prisario.barcodescan.activity.MyCardInputActivity;
import com.prisario.barcodescan.activity.TextInputActivity;
import com.prisario.barcodescan.activity.generators.GeneratorsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    @Test
    public void textScreensEncodeStoreAndCloseWithTheCodeScreen() throws Exception {
        TextInputActivity input = start(TextInputActivity.class, 3);
        type(input, R.id.content_input, "note\nto self");
        CreateHistoryBean row = create(input);
        assertEquals("note\nto self", row.getContent());
        assertEquals("Text", row.getRemarks());

        ((ClipboardManager) input.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "copied"));
        ClipboardInputActivity filled = start(ClipboardInputActivity.class, 0);
        assertFalse(filled.findViewById(R.id.clipboard_layout).isShown());
        assertEquals("Clipboard", create(filled).getType());
        TextInputActivity offered = start(TextInputActivity.class, 3);
        offered.findViewById(R.id.clipboard_layout).performClick();
        assertEquals("copied", create(offered).getContent());
    }

    @Test
    public void calendarScreenWritesTimedAndAllDayEvents() throws Exception {
        CalendarInputActivity input = start(CalendarInputActivity.class, 17);
        type(input, R.id.edit_text_1, "Meet; greet");
        input.findViewById(R.id.start_layout).performClick();
        // pick takes a month counted from 0: (2099, 2, 1) comes out as DTSTART 20990301.
        pick(2099, 2, 1);
        pick(10, 0);
        input.findViewById(R.id.end_layout).performClick();
        pick(2099, 2, 4);
        pick(12, 0);
        String timed = create(input).getContent();
        // The seconds are matched with \d\d because they are not fixed by the pickers; the
        // summary's semicolon is written with a leading backslash.
        assertTrue(timed, timed.matches("BEGIN:VEVENT\nSUMMARY:Meet\\\\; greet\nLOCATION:\nDTSTART:20990301T1000\\d\\d\n"
                + "DTEND:20990304T1200\\d\\d\nDESCRIPTION:\nEND:VEVENT"));

        CalendarInputActivity allDay = start(CalendarInputActivity.class, 17);
        // The location holds a comma, a semicolon and a backslash, and each is written escaped
        // with a backslash in the event.
        type(allDay, R.id.edit_text_2, "Hall 2, east; gate\\B");
        type(allDay, R.id.content_input, "all day\nbring a badge");
        allDay.findViewById(R.id.all_day).performClick();
        allDay.findViewById(R.id.start_layout).performClick();
        pick(2099, 2, 1);
        allDay.findViewById(R.id.end_layout).performClick();
        pick(2099, 2, 4);
        // the date-only end is exclusive: the day after the 4th
        String event = create(allDay).getContent();
        assertEquals("BEGIN:VEVENT\nSUMMARY:\nLOCATION:Hall 2\\, east\\; gate\\\\B\nDTSTART;VALUE=DATE:20990301\nDTEND;VALUE=DATE:20990305\n"
                + "DESCRIPTION:all day\\nbring a badge\nEND:VEVENT", event);
        // zxing's parser reads the event back, showing that the escaping is undone and that the
        // description's newline survives.
        CalendarParsedResult read = (CalendarParsedResult) ResultParser.parseResult(new Result(event, null, null, BarcodeFormat.QR_CODE));
        assertEquals("Hall 2, east; gate\\B", read.getLocation());
        assertEquals("all day\nbring a badge", read.getDescription());
    }

    @Test
    public void myCardScreenFillsFromAPickedContactAndCarriesTheBirthday() throws Exception {
        // The fake provider is registered under the contacts authority and READ_CONTACTS is
        // granted, so the picked contact can be read.
        Robolectric.setupContentProvider(GeneratorsActivityTest.Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MyCardInputActivity input = start(MyCardInputActivity.class, 16);
        input.findViewById(R.id.add).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(input).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The picked contact URI is returned as if the system picker had answered.
        shadowOf(input).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(GeneratorsActivityTest.PICKED));
        input.findViewById(R.id.birthday_layout).performClick();
        // With the month counted from 0, (1990, 2, 15) becomes BDAY:19900315.
        pick(1990, 2, 15);
        assertEquals("MECARD:\nN:Ann;\nTEL:555-1234;\nEMAIL:ann@example.com;\nADR:;\nBDAY:19900315;\nORG:;\nNOTE:;\n;",
                create(input).getContent());
    }

    @Test
    public void emptyInputGivesItsToastAndNoCode() throws Exception {
        InputActivity[] screens = {start(TextInputActivity.class, 3), start(CalendarInputActivity.class, 17), start(MyCardInputActivity.class, 16)};
        // a note alone does not make a card
        type(screens[2], R.id.content_input, "note only");
        for (InputActivity screen : screens) {
            // Toasts are reset per screen so the latest toast is that screen's own.
            ShadowToast.reset();
            assertNull(create(screen));
            assertEquals(screen.getString(R.string.text_input_empty), ShadowToast.getTextOfLatestToast());
        }
    }

    private static <T extends InputActivity> T start(Class<T> screen, int typeIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type_index", typeIndex);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps Create; checks the request, the code shown and that its closing closes the screen. */
    private static CreateHistoryBean create(InputActivity input) throws Exception {
        // The row count before the tap and whether a request was started go to newRow, whose null
        // result means no code was made.
        int before = DBManager.getInstance().queryCreateHistory().size();
        input.findViewById(R.id.create_layout).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(input).getNextStartedActivityForResult();
        CreateHistoryBean row = GeneratorsActivityTest.newRow(before, sent != null);
        if (row != null) {
            // The request uses code 2 and the ENCODE action, limited to this app's package, so it
            // must resolve to EncodeActivity.
            assertEquals(2, sent.requestCode);
            assertEquals("com.google.zxing.client.android.ENCODE", sent.intent.getAction());
            assertEquals(input.getPackageName(), sent.intent.getPackage());
            ResolveInfo target = input.getPackageManager().resolveActivity(sent.intent, 0);
            assertEquals(EncodeActivity.class.getName(), target.activityInfo.name);
            // The resolved class is set explicitly, so the built code screen receives the intent
            // as the system would deliver it.
            Intent delivered = new Intent(sent.intent).setClassName(input, target.activityInfo.name);
            EncodeActivity shown = GeneratorsActivityTest.show(delivered, row);
            shown.findViewById(R.id.encode_back).performClick();
            // The code screen's result code and intent are handed back to the input screen, which
            // must then finish.
            shadowOf(input).receiveResult(sent.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
            assertTrue(input.isFinishing());
        }
        return row;
    }
}
