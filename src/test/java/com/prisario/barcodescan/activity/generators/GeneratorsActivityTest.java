/*
 * Robolectric tests that drive the barcode generator forms the way a user would: open a form by
 * index through an intent, type into its fields, tap Create and follow the started EncodeActivity.
 * The create helper ties each check together. It counts the rows in DBManager's create history
 * before the tap and asserts exactly one new row when an encode screen starts and none otherwise.
 * It then checks that screen's title and decodes its QR bitmap with ZXing, comparing the result
 * with the stored content. Table-driven cases go through fill, and the Contacts provider and pick
 * answer the contact picker and the date and time dialogs.
 */
package com.prisario.barcodescan.activity.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.util.ClickUtils;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prisario.barcodescan.TestSupport;
import com.prisario.barcodescan.activity.generators.content.GeneratorFactory;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class GeneratorsActivityTest {

    @Test
    public void gridItemOpensItsGeneratorAndCreateShowsAndStoresTheCode() throws Exception {
        // lastClickTime is a static field, so a value left by an earlier tap in the same run could
        // make the first tap here count as a double tap.
        ClickUtils.lastClickTime = 0;
        MainActivity main = TestSupport.startMain();
        // Switches the main screen to its generator grid; idle(0) runs the work that posts.
        main.findViewById(R.id.main_layout_generator).performClick();
        TestSupport.idle(0);
        ClickUtils.lastClickTime = 0; // the user waits past the double-tap window
        GridView grid = main.findViewById(R.id.share_information);
        // Position 3 opens the text form, as the editText field typed below and the "Text" row
        // type show.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        TestSupport.idle(0);
        // getNextStartedActivity removes the intent it returns, so the later call sees only starts
        // made after this one.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneratorsActivity.class.getName(), opened.getComponent().getClassName());
        // a second tap before the main screen resumes again opens nothing
        ClickUtils.lastClickTime = 0;
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        TestSupport.idle(0);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Robolectric only records started intents, so the generator screen is built by hand from
        // the captured one.
        GeneratorsActivity generators = Robolectric.buildActivity(GeneratorsActivity.class, opened).setup().get();
        // Create is disabled while the field is empty; typing enables it, together with its icon.
        assertFalse(generators.findViewById(R.id.tv_create).isEnabled());
        type(generators, R.id.editText, "Hello QR");
        assertTrue(generators.findViewById(R.id.tv_create_icon).isEnabled());
        CreateHistoryBean row = create(generators);
        assertEquals("Text", row.getType());
        assertEquals("Hello QR", row.getContent());
        // The toolbar's ImageButton is its navigation button, and a tap on it finishes the screen.
        TestSupport.find(generators.findViewById(R.id.generators_toolbar), ImageButton.class).performClick();
        assertTrue(generators.isFinishing());
    }

    @Test
    public void eachGeneratorBuildsItsPayload() throws Exception {
        // index, mode selector (0: default), expected payload, then field id and typed text pairs
        Object[][] cases = {
                {1, 0, "http://example.com", R.id.website, "example.com"},
                {1, 0, "https://a.io", R.id.website, "https://a.io"},
                {2, 0, "WIFI:T:WPA;S:home;P:secret;", R.id.wifi_name, "home", R.id.wifi_password, "secret"},
                {2, R.id.type_selector_web, "WIFI:T:WEP;S:home;P:secret;", R.id.wifi_name, "home", R.id.wifi_password, "secret"},
                {2, R.id.type_selector_none, "WIFI:T:NONE;S:home;P:;", R.id.wifi_name, "home"},
                {4, 0, "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:555-1234\nEMAIL:ann@example.com\nEND:VCARD",
                        R.id.input_1, "Ann", R.id.input_2, "555-1234", R.id.input_3, "ann@example.com"},
                {4, 0, "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nEND:VCARD", R.id.input_1, "Ann"},
                {5, 0, "TEL:5551234", R.id.input_1, "5551234"},
                {6, 0, "MATMSG:TO:a@example.com;SUB:Hi;BODY:Hello;;",
                        R.id.input_1, "a@example.com", R.id.input_2, "Hi", R.id.content_input, "Hello"},
                {7, 0, "smsto:555:hi", R.id.input_1, "555", R.id.input_2, "hi"},
                {8, 0, "https://www.paypal.me/jdoe", R.id.input_1, "jdoe"},
                {9, 0, "instagram://user?username=jdoe", R.id.instagram_name, "jdoe"},
                {9, R.id.selector_url, "https://instagram.com/jdoe", R.id.instagram_name, "https://instagram.com/jdoe"},
                {10, 0, "fb://profile/4", R.id.facebook_id, "4"},
                {10, R.id.selector_url, "https://fb.com/x", R.id.facebook_id, "https://fb.com/x"},
                {11, 0, "whatsapp://send?phone=15551234", R.id.input_1, "15551234"},
                {12, 0, "https://youtu.be/x", R.id.youtube_id, "https://youtu.be/x"},
                {12, R.id.selector_video_id, "https://www.youtube.com/watch?v=dQw4w9WgXcQ", R.id.youtube_id, "dQw4w9WgXcQ"},
                {12, R.id.selector_channel_id, "https://www.youtube.com/channel/UC1", R.id.youtube_id, "UC1"},
                {13, 0, "twitter://user?screen_name=jack", R.id.instagram_name, "jack"},
                {13, R.id.selector_url, "https://twitter.com/jack", R.id.instagram_name, "https://twitter.com/jack"},
                {14, 0, "spotify:search:abc;", R.id.input_1, "abc"},
                {15, 0, "viber://add?number=15551234", R.id.input_1, "15551234"},
                // text beyond Latin-1 is encoded as UTF-8
                {3, 0, "Grüße, 你好", R.id.editText, "Grüße, 你好"},
        };
        for (Object[] c : cases) {
            CreateHistoryBean row = create(fill(c));
            assertEquals((String) c[2], row.getContent());
            assertEquals(GeneratorTypes.typeFromIndex((Integer) c[0]).name(), row.getType());
        }
    }

    @Test
    public void reservedCharactersAreEscapedSoAScannerReadsTheTypedText() throws Exception {
        // The expected payload is null because the check is a round trip instead. ZXing's parser
        // must give back the typed SSID and password, so ; : , " and \ have to be escaped when the
        // payload is built.
        WifiParsedResult wifi = (WifiParsedResult) parse(create(fill(new Object[]{2, 0, null,
                R.id.wifi_name, "Cafe; 5:G, \"x\\", R.id.wifi_password, "p;a:s,s\\"})));
        assertEquals("Cafe; 5:G, \"x\\", wifi.getSsid());
        assertEquals("p;a:s,s\\", wifi.getPassword());
        // The same round trip for the mail form, whose subject and body also hold reserved
        // characters and a newline.
        EmailAddressParsedResult mail = (EmailAddressParsedResult) parse(create(fill(new Object[]{6, 0, null,
                R.id.input_1, "a@example.com", R.id.input_2, "Re: lunch; 12:30, ok", R.id.content_input, "Hi,\nat 12:30; room a\\b"})));
        assertEquals("Re: lunch; 12:30, ok", mail.getSubject());
        assertEquals("Hi,\nat 12:30; room a\\b", mail.getBody());
    }

    @Test
    public void formsSwitchedInOneScreenLeaveNoLayoutListenerBehind() {
        GeneratorsActivity generators = open(3);
        // Swaps the fragment to the Wi-Fi, mail and then text forms; commitNow finishes each swap
        // before the next one starts.
        for (int index : new int[]{2, 6, 3}) {
            generators.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, GeneratorFactory.create(GeneratorTypes.typeFromIndex(index))).commitNow();
            TestSupport.idle(0);
        }
        // a layout pass reaches only the shown form
        generators.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(generators.findViewById(R.id.editText).isShown());
    }

    @Test
    public void badInputGivesItsToastAndNoCode() throws Exception {
        // index, mode selector, expected toast, then field id and typed text pairs
        Object[][] cases = {
                {1, 0, R.string.website_input_empty, R.id.website, " "},
                {2, 0, R.string.wifi_input_empty, R.id.wifi_password, "secret"},
                {2, 0, R.string.wifi_input_empty, R.id.wifi_name, "home"},
                {2, R.id.type_selector_web, R.string.wifi_input_empty, R.id.wifi_name, "home"},
                {3, 0, R.string.text_input_empty, R.id.editText, "\n "},
                {4, 0, R.string.enter_content_one, R.id.input_2, "555"},
                {5, 0, R.string.contact_input_empty, R.id.input_1, " "},
                {6, 0, R.string.mail_input_empty, R.id.input_2, "Hi"},
                {6, 0, R.string.email_input_error_hint, R.id.input_1, "abc"},
                {7, 0, R.string.enter_content, R.id.input_2, "hi"},
                {8, 0, R.string.text_input_empty, R.id.input_1, " "},
                {9, 0, R.string.enter_content, R.id.instagram_name, " "},
                {10, 0, R.string.text_input_empty, R.id.facebook_id, " "},
                {11, 0, R.string.contact_input_empty, R.id.input_1, " "},
                {12, R.id.selector_video_id, R.string.text_input_empty, R.id.youtube_id, " "},
                {13, 0, R.string.enter_content, R.id.instagram_name, " "},
                {14, 0, R.string.text_input_empty, R.id.input_1, " ", R.id.input_2, " "},
                {15, 0, R.string.contact_input_empty, R.id.input_1, " "},
                {16, 0, R.string.name_input_empty, R.id.mycard_telephone, "555"},
                {17, 0, R.string.text_input_empty, R.id.calendar_title, " "},
        };
        for (Object[] c : cases) {
            // Toasts from earlier cases are cleared, so the latest toast belongs to this case.
            ShadowToast.reset();
            GeneratorsActivity generators = fill(c);
            // create first asserts that Create is enabled, so each case's input must enable the
            // button yet fail the check. For example, " " enables it but counts as empty. Case {6,
            // 0, email_input_error_hint, input_1, "abc"} has an address, so the hint is about its
            // format, not about a missing field.
            assertNull(create(generators));
            assertEquals(generators.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void clipboardFillsTheClipboardFormAndTheTextFormOffersIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, "copied"));
        // Form 0 takes its content from the clipboard, so Create gives "copied" with nothing
        // typed.
        assertEquals("copied", create(open(0)).getContent());
        GeneratorsActivity textForm = open(3);
        // The text form offers the clipboard text; tapping the offer pastes it and hides the
        // offer.
        View offer = textForm.findViewById(R.id.clipboard_layout);
        assertTrue(offer.isShown());
        offer.performClick();
        assertFalse(offer.isShown());
        assertEquals("copied", create(textForm).getContent());
    }

    @Test
    public void abstractIsTheOneLineSummaryOfTheMainField() throws Exception {
        GeneratorsActivity text = open(3);
        type(text, R.id.editText, "first line\n  second\tline ");
        CreateHistoryBean row = create(text);
        assertEquals("first line\n  second\tline ", row.getContent());
        // The abstract turns each run of whitespace into one space and drops the trailing one:
        // "first line\n  second\tline " becomes "first line second line".
        assertEquals("first line second line", row.getAbstractData());

        GeneratorsActivity website = open(1);
        type(website, R.id.website, "example");
        website.findViewById(R.id.btn_first).performClick();
        ((GeneratorEditText) website.findViewById(R.id.website)).getEditText().setSelection(11);
        website.findViewById(R.id.btn_end).performClick();
        row = create(website);
        assertEquals("http://www.example.com", row.getContent());
        assertEquals("www.example.com", row.getAbstractData());
    }

    @Test
    public void textTooLongForACodeGivesItsToastOnTheCodeScreen() {
        GeneratorsActivity generators = open(3);
        // 8000 digits is more than the most a QR code can hold in numeric mode (7089), so encoding
        // must fail.
        type(generators, R.id.editText, new String(new char[8000]).replace('\0', '7'));
        generators.findViewById(R.id.tv_create).performClick();
        Intent encode = shadowOf(generators).getNextStartedActivity();
        // Only create() runs, so the failure toast and finish() come from onCreate.
        EncodeActivity shown = Robolectric.buildActivity(EncodeActivity.class, encode).create().get();
        assertTrue(shown.isFinishing());
        assertEquals(shown.getString(R.string.encode_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiNameListIsEmptyAndPasswordEyeTogglesVisibility() throws Exception {
        GeneratorsActivity generators = open(2);
        GeneratorEditText name = generators.findViewById(R.id.wifi_name);
        // Child 1 is the field's trailing button. With no connected network on the test device, it
        // gives the no_wifi_connected toast instead of a list.
        name.getChildAt(1).performClick();
        assertEquals(generators.getString(R.string.no_wifi_connected), ShadowToast.getTextOfLatestToast());

        GeneratorEditText password = generators.findViewById(R.id.wifi_password);
        int visible = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        // The input type is checked before each tap: the password starts visible, one tap hides it
        // and the next shows it again.
        for (int inputType : new int[]{visible, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, visible}) {
            assertEquals(inputType, password.getEditText().getInputType());
            password.getChildAt(1).performClick();
        }
    }

    /**
     * The contact the picker returns; the query below answers contact lookups with the same id,
     * "7".
     */
    public static final Uri PICKED = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");

    /** The phone's contacts: Ann, with a phone number and an e-mail address. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and MatrixCursor.addRow throws when the
            // value count differs from the column count. Contact lookups must therefore ask for
            // two columns, and phone or e-mail lookups for one.
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            // Paths under /contacts/ get the id and name row. Other paths get a number when they
            // contain "phones" and an e-mail address otherwise.
            cursor.addRow(path.startsWith("/contacts/") ? new Object[]{"7", "Ann"}
                    : new Object[]{path.contains("phones") ? "555-1234" : "ann@example.com"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The forms only read contacts, so writes change nothing here.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactPickerFillsTheForms() throws Exception {
        // Registers the provider under the contacts authority, so the resolver's contact queries
        // reach it. The permission is granted so that no permission prompt is needed.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        int[] forms = {4, 5, 16};
        String[] payloads = {"BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:555-1234\nEMAIL:ann@example.com\nEND:VCARD", "TEL:555-1234",
                "MECARD:\nN:Ann;\nTEL:555-1234;\nEMAIL:ann@example.com;\nADR:;\nBDAY:19900315;\nORG:;\nNOTE:;\n;"};
        for (int i = 0; i < forms.length; i++) {
            GeneratorsActivity generators = open(forms[i]);
            generators.findViewById(R.id.add).performClick();
            Intent picker = shadowOf(generators).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, picker.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
            // Delivers PICKED as if the user had chosen that contact.
            shadowOf(generators).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICKED));
            if (forms[i] == 16) {
                generators.findViewById(R.id.birthday_layout).performClick();
                // Months are zero-based in the date picker: (1990, 2, 15) is 15 March, shown as
                // "03-15" and written as BDAY:19900315.
                pick(1990, 2, 15);
                assertEquals("03-15", text(generators, R.id.birthday));
            }
            assertEquals(payloads[i], create(generators).getContent());
        }
    }

    @Test
    public void calendarKeepsTheEndAfterTheStartAndWritesAllDayAsDates() throws Exception {
        GeneratorsActivity generators = open(17);
        type(generators, R.id.calendar_title, "Meet");
        type(generators, R.id.calendar_address, "Hall");
        type(generators, R.id.description, "bring\nbadge");
        // Create stays enabled while the title or the location has text
        type(generators, R.id.calendar_title, "");
        assertTrue(generators.findViewById(R.id.tv_create).isEnabled());
        type(generators, R.id.calendar_address, "");
        assertFalse(generators.findViewById(R.id.tv_create).isEnabled());
        type(generators, R.id.calendar_title, "Meet");
        type(generators, R.id.calendar_address, "Hall");
        generators.findViewById(R.id.start_layout).performClick();
        // Month 2 is March. The date dialog's confirm opens the time dialog, so each date is
        // followed by a time pick with no extra click.
        pick(2099, 2, 1);
        pick(10, 0);
        generators.findViewById(R.id.end_layout).performClick();
        pick(2099, 2, 4);
        pick(12, 0);
        generators.findViewById(R.id.start_layout).performClick();
        pick(2099, 2, 6);
        // a start after the end moves the end to one hour after it
        assertEquals("03-06 11:00", text(generators, R.id.end));
        // The start keeps this 10:00; the time of the end moved at 338 stays at 11:00.
        pick(10, 0);
        generators.findViewById(R.id.end_layout).performClick();
        pick(2099, 2, 2);
        // an end before the start moves the start to one hour before it
        assertEquals("03-02 10:00", text(generators, R.id.start));
        // The end becomes 11:30 on 2 March, which is still after the 10:00 start.
        pick(11, 30);
        CreateHistoryBean row = create(generators);
        // The pickers set only hours and minutes, so the seconds are matched as any two digits.
        // The description's newline becomes a space.
        assertTrue(row.getContent(), row.getContent().matches("BEGIN:VEVENT\nSUMMARY:Meet\nLOCATION:Hall\n"
                + "DTSTART:20990302T1000\\d\\d\nDTEND:20990302T1130\\d\\d\nDESCRIPTION:bring badge\nEND:VEVENT"));
        assertEquals("Meet", row.getAbstractData());

        // an all-day end is exclusive: the day after; text values are escaped
        generators.findViewById(R.id.all_day).performClick();
        type(generators, R.id.calendar_address, "Hall, east");
        assertEquals("BEGIN:VEVENT\nSUMMARY:Meet\nLOCATION:Hall\\, east\nDTSTART:20990302\nDTEND:20990303\n"
                + "DESCRIPTION:bring badge\nEND:VEVENT", create(generators).getContent());
    }

    private static ParsedResult parse(CreateHistoryBean row) {
        // The Result carries no raw bytes or points, so ResultParser picks the result type from
        // the text alone.
        return ResultParser.parseResult(new Result(row.getContent(), null, null, BarcodeFormat.QR_CODE));
    }

    /** Sets the shown date (year, month, day) or time (hour, minute) picker and confirms it. */
    public static void pick(int... value) {
        // Uses the latest dialog, so a call must come right after the click or pick that opened
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(value[0], value[1], value[2]);
        } else {
            ((TimePickerDialog) dialog).updateTime(value[0], value[1]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work, such as the time dialog that follows a date pick.
        TestSupport.idle(0);
    }

    private static GeneratorsActivity open(int index) {
        // The "type_index" extra chooses the form; setup() runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneratorsActivity.class).putExtra("type_index", index);
        GeneratorsActivity generators = Robolectric.buildActivity(GeneratorsActivity.class, intent).setup().get();
        TestSupport.idle(0);
        return generators;
    }

    private static GeneratorsActivity fill(Object[] c) {
        GeneratorsActivity generators = open((Integer) c[0]);
        // c[1] is a mode button id, or 0 to keep the default mode; c[2] is the expected value and
        // is not used here.
        if ((Integer) c[1] != 0) {
            generators.findViewById((Integer) c[1]).performClick();
        }
        // From index 3, entries come in (field id, text) pairs.
        for (int i = 3; i < c.length; i += 2) {
            type(generators, (Integer) c[i], (String) c[i + 1]);
        }
        return generators;
    }

    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // Form fields may be GeneratorEditText or MyEditText wrappers, so the inner EditText is
        // taken; setText fires its watchers, which enable Create.
        EditText edit = view instanceof GeneratorEditText ? ((GeneratorEditText) view).getEditText()
                : view instanceof MyEditText ? ((MyEditText) view).getEditText() : (EditText) view;
        edit.setText(text);
    }

    /** Taps Create; returns the new history row after checking the encode screen, or null. */
    private static CreateHistoryBean create(GeneratorsActivity generators) throws Exception {
        // The row count before the tap is what lets newRow tell whether this tap stored a row.
        int before = DBManager.getInstance().queryCreateHistory().size();
        assertTrue(generators.findViewById(R.id.tv_create).isEnabled());
        generators.findViewById(R.id.tv_create).performClick();
        Intent encode = shadowOf(generators).getNextStartedActivity();
        // Whether an activity was started decides whether a new row is required.
        CreateHistoryBean row = newRow(before, encode != null);
        if (row != null) {
            assertEquals(EncodeActivity.class.getName(), encode.getComponent().getClassName());
            show(encode, row);
        }
        return row;
    }

    /** The row added since the history held before rows; null after checking none was. */
    public static CreateHistoryBean newRow(int before, boolean added) {
        List<CreateHistoryBean> rows = DBManager.getInstance().queryCreateHistory();
        assertEquals(added ? before + 1 : before, rows.size());
        // The row with the highest id is taken as the one just added.
        return added ? Collections.max(rows, (a, b) -> Integer.compare(a.getId(), b.getId())) : null;
    }

    /** Starts the encode screen; checks that it shows the row's content under its type's title. */
    public static EncodeActivity show(Intent encode, CreateHistoryBean row) throws Exception {
        assertEquals(row.getContent(), encode.getStringExtra("ENCODE_DATA"));
        EncodeActivity shown = Robolectric.buildActivity(EncodeActivity.class, encode).setup().get();
        // The title must be the label of the row's type, looked up from the stored type name.
        assertEquals(shown.getString(GeneratorTypes.labelResOfName(row.getType())), text(shown, R.id.encode_title));
        ImageView code = shown.findViewById(R.id.encode_image);
        // The drawn code must decode back to exactly the stored content.
        assertEquals(row.getContent(), decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        return shown;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // PURE_BARCODE tells the reader the image holds only an unrotated code, so it skips
        // detection. decode throws when no code can be read, which fails the test.
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
