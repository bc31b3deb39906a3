/*
 * Checks under Robolectric that the save button of the encode screen stores the shown code as a
 * PNG in the Downloads media collection. The activity is started with the text and a title as
 * extras and save is clicked. The collection is then queried for image/png rows, and the single
 * row's file is decoded back to the text it was made from.
 */
package com.google.zxing.client.android.encode;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.prisario.barcodescan.activity.generators.GeneratorsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import tool.qr.scan.barcode.scanner.R;

@RunWith(RobolectricTestRunner.class)
public class EncodeActivityTest {

    @Test
    public void saveWritesTheShownCodeAsAPngToDownloads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncodeActivity.class)
                .putExtra("ENCODE_DATA", "saved").putExtra("ENCODE_SHOW_TITLE", "Text");
        EncodeActivity shown = Robolectric.buildActivity(EncodeActivity.class, intent).setup().get();
        shown.findViewById(R.id.encode_save).performClick();
        ContentResolver resolver = shown.getContentResolver();
        // Only the _id column is asked for, so saved.getLong(0) below is the row id that, appended
        // to the collection URI, opens the stored image.
        try (Cursor saved = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{"_id"},
                MediaStore.MediaColumns.MIME_TYPE + " = ?", new String[]{"image/png"}, null)) {
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, saved.getLong(0)))) {
                assertEquals("saved", GeneratorsActivityTest.decode(BitmapFactory.decodeStream(in)));
            }
        }
    }
}
