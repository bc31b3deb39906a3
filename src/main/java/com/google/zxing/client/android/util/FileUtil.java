/*
 * Helpers for the app's image folder under a download directory, for reading the file path behind
 * a content URI, and for scaling and saving bitmaps. Paths are built from getDownloadRootPath plus
 * the image subfolder. On scoped storage (compatAndroidR), folders and files are created through
 * MediaStore entries with a Download-relative path; otherwise plain File calls are used.
 * saveMyBitmap ties these together: it ensures the folder exists, builds a timestamped name with
 * getPath, and writes a PNG by whichever route compatAndroidR picks.
 */
package com.google.zxing.client.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lb.library.MediaStoreFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class FileUtil {

    public static final String APP_PATH = "BarcodeScanner";

    private static final String IMAGE_PATH = "image";

    public static String getTime() {
        Date date = new Date(System.currentTimeMillis());
        // Fourteen digits from year down to second, with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    public static String getPath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = sdf.format(date);
        // Gives root + "image/IMG_" + yyyyMMdd_HHmmss, with no file extension.
        return getDownloadRootPath() + IMAGE_PATH + File.separator + "IMG_" + time;
    }

    public static String getFilePath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        try {
            if (cursor != null) {
                // On an empty cursor moveToFirst is false and getString throws; that case and a
                // missing column (index -1) both land in the catch, and the URI's own path is
                // returned.
                cursor.moveToFirst();
                return cursor.getString(cursor.getColumnIndex(proj[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    public static boolean isExist(String path) {
        if (path == null) {
            return false;
        }
        // As a side effect, the image folder is created even when the path points elsewhere.
        createFolder();
        File file = new File(path);
        return file.exists();
    }

    public static void createFolder() {
        String path = getDownloadRootPath() + IMAGE_PATH;
        if (compatAndroidR()) {
            MediaStoreFile documentFile = new MediaStoreFile(path);
            boolean exist = documentFile.getFile().exists();
            if (!exist) {
                ContentValues values = new ContentValues();
                // The entry's relative path is Download/BarcodeScanner/image, which matches the
                // folder that getDownloadRootPath builds.
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + APP_PATH + File.separator + IMAGE_PATH);
                documentFile.insert(values);
            }
        } else {
            File dir = new File(path);
            if (!dir.exists()) {
                // mkdirs also creates missing parent folders; its result is not checked.
                dir.mkdirs();
            }
        }
    }

    public static String getDownloadRootPath() {
        String rootPath;
        String state = Environment.getExternalStorageState();
        // Uses external storage when it is mounted and the data directory otherwise, both under a
        // lowercase "download" folder.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        } else
            rootPath = Environment.getDataDirectory() + File.separator + "download" + File.separator;
        return rootPath + APP_PATH + File.separator;
    }

    public static boolean compatAndroidR() {
        // True on Android 11 and later unless the app runs in legacy external storage mode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy();
    }

    // 缩放图片
    private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // Scales to exactly the requested size without keeping the aspect ratio: 400x200 to
        // 100x100 uses factors 0.25 and 0.5. A null input gives a null result.
        if (bgimage == null) {
            return null;
        }
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }

    public static Bitmap convertToBitmap(String path, int w, int h) {
        // 缩放
        Bitmap bgimage = BitmapFactory.decodeFile(path);
        // decodeFile returns null for an unreadable file, which zoomImage passes back as null.
        return zoomImage(bgimage, w, h);
    }

    //等比缩放
    public static Bitmap reduce(Bitmap bitmap, int newW, int newH, boolean isReducePix) {
        // The bitmap is returned unchanged only when both sides are below the target; if either
        // side is larger, both sides are scaled.
        if (bitmap.getWidth() < newW && bitmap.getHeight() < newH) {
            return bitmap;
        }
        // Ratios are kept to four decimals and rounded down, so 300 over 1000 gives 0.3.
        float ratioW = new BigDecimal(newW).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
        float ratioH = new BigDecimal(newH).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();

        // With isReducePix, the smaller ratio is used for both sides to keep the aspect ratio:
        // 1000x500 into 300x300 gives 0.3 and 0.6, so both become 0.3 and the result is 300x150.
        // Without it each side uses its own ratio and may grow, so 1000x100 becomes 300x300.
        if (isReducePix) {
            if (ratioW < ratioH) {
                ratioH = ratioW;
            } else {
                ratioW = ratioH;
            }
        }

        Matrix matrix = new Matrix();
        matrix.postScale(ratioW, ratioH);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    public static void saveMyBitmap(Bitmap mBitmap) {
        createFolder();
        String path = getPath();

        if (compatAndroidR()) {
            MediaStoreFile documentFile = new MediaStoreFile(path);
            boolean exist = documentFile.getFile().exists();
            // The MediaStore entry, with a display name and PNG MIME type, is inserted only when
            // the file does not exist yet.
            if (!exist) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + APP_PATH + File.separator + IMAGE_PATH);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, documentFile.getFile().getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                documentFile.insert(values);
            }

            OutputStream os = null;
            try {
                // Mode "wt" opens for writing and truncates any earlier content.
                os = documentFile.openOutputStream("wt");
                // The quality value 90 is ignored for lossless PNG.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // IO errors on either route are printed and swallowed, so the caller gets no sign of
            // failure.
            FileOutputStream fout = null;
            try {
                File file = new File(path);
                if (!file.exists()) {
                    file.createNewFile();
                }
                fout = new FileOutputStream(file);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);//参数分别为图片格式，质量，输出流。
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
