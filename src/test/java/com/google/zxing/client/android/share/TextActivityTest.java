/*
 * Opens TextActivity with an "edit" extra, types into its field and taps done or back to check
 * what it hands back. The value "text" opens an empty field and any other value is shown
 * prefilled; done trims the typed text and returns it as a QR_CODE ENCODE request, blank text
 * cancels, and back just finishes. A last test checks the status bar setup for a white background.
 */
package com.google.zxing.client.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.google.zxing.client.android.util.StatusBarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Test
    public void doneReturnsTheTrimmedTextAsAnEncodeRequest() {
        // " a b\nc d\n" is trimmed at both ends only, so the inner newline survives as "a b\nc d".
        TextActivity text = done("a b", " a b\nc d\n");
        Intent result = shadowOf(text).getResultIntent();
        assertEquals("com.google.zxing.client.android.ENCODE", result.getAction());
        assertEquals("a b\nc d", result.getStringExtra("ENCODE_DATA"));
        assertEquals("QR_CODE", result.getStringExtra("ENCODE_FORMAT"));
    }

    @Test
    public void textModeAnswersOkOnlyForNonBlankTextAndBackCancels() {
        // Text of spaces and a newline trims to nothing, so done answers RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(done("text", " \n ")).getResultCode());
        TextActivity typed = done("text", "hi");
        assertEquals(Activity.RESULT_OK, shadowOf(typed).getResultCode());
        assertEquals("hi", shadowOf(typed).getResultIntent().getStringExtra("ENCODE_DATA"));

        TextActivity back = Robolectric.buildActivity(TextActivity.class, intent("kept")).setup().get();
        // Back finishes the screen; no result is checked for it.
        back.findViewById(R.id.bookmarkpicker_back).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void whiteStatusBarGetsDarkIcons() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent("text")).setup().get();
        StatusBarUtils.setStatusBarWhiteBg(text);
        // The translucent status flag must be cleared, and the light-status-bar bit set so the
        // icons draw dark on white.
        assertEquals(0, text.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertTrue((text.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    /** Opens the screen with the "edit" extra, checks what it shows, types and taps done. */
    private static TextActivity done(String edit, String typed) {
        TextActivity text = Robolectric.buildActivity(TextActivity.class, intent(edit)).setup().get();
        EditText field = text.findViewById(R.id.bookmarkpicker_editText);
        // "text" is the one extra value that leaves the field empty; any other is the field's
        // starting text.
        assertEquals(edit.equals("text") ? "" : edit, field.getText().toString());
        field.setText(typed);
        text.findViewById(R.id.bookmarkpicker_complete).performClick();
        assertTrue(text.isFinishing());
        return text;
    }

    private static Intent intent(String edit) {
        // An explicit component intent, so buildActivity starts TextActivity with the extra.
        return new Intent(RuntimeEnvironment.getApplication(), TextActivity.class).putExtra("edit", edit);
    }
}
