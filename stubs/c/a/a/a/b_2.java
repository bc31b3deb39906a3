// Stand-in for the maker's utility library: a file in shared storage with its MediaStore Downloads entry.
package c.a.a.a;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class b_2 {
    private final File file;
    private Uri uri;

    public b_2(String path) {
        file = new File(path);
    }

    public File c() {
        return file;
    }

    /** Adds the MediaStore Downloads entry described by values; f() then writes through it. */
    public void h(ContentValues values) {
        uri = resolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    }

    /** Opens the entry in the given mode ("wa" appends), or the file itself when no entry was added. */
    public OutputStream f(String mode) throws IOException {
        return uri != null ? resolver().openOutputStream(uri, mode) : new FileOutputStream(file, mode.contains("a"));
    }

    private static ContentResolver resolver() {
        return a_2.b().c().getContentResolver();
    }
}
