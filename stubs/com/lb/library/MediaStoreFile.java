// Stand-in for the maker's utility library: a file in shared storage with its MediaStore Downloads entry.
package com.lb.library;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaStoreFile {
    private final File file;
    private Uri uri;

    public MediaStoreFile(String path) {
        file = new File(path);
    }

    public File getFile() {
        return file;
    }

    /** Adds the MediaStore Downloads entry described by values; openOutputStream() then writes through it. */
    public void insert(ContentValues values) {
        uri = resolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
    }

    /** Opens the entry in the given mode ("wa" appends), or the file itself when no entry was added. */
    public OutputStream openOutputStream(String mode) throws IOException {
        return uri != null ? resolver().openOutputStream(uri, mode) : new FileOutputStream(file, mode.contains("a"));
    }

    private static ContentResolver resolver() {
        return AppContext.getInstance().getContext().getContentResolver();
    }
}
