/*
 * Decodes a barcode from an image file on a background thread and reports the outcome to a
 * handler. The constructor sets up a multi-format reader with only a UTF-8 hint. ImageDecode
 * downsamples the file by its height, turns the pixels into a luminance source, and decodes it
 * with a hybrid binarizer. A hit is sent as decode_succeeded with a compressed copy of the image
 * in the message bundle, and a miss as return_scan_error.
 */
package com.google.zxing.client.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.home.CaptureActivityHandler;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.scan.MultiFormatReader;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import tool.qr.scan.barcode.scanner.R;

public class ImageResult {

    private Activity activity;

    private MultiFormatReader multiFormatReader;

    /**
     * Written by the worker thread of each ImageDecode call and read later by the same thread.
     */
    private Bitmap scanBitmap;

    // Bundle values for barcode
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private Handler handler;

    public ImageResult(MainActivity activity, CaptureActivityHandler handler) {
        multiFormatReader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        multiFormatReader.setHints(hints);
        this.handler = handler;
        this.activity = activity;
    }

    private static void bundleImage(Bitmap bitmap, Bundle bundle) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The image is stored as JPEG at quality 50; the scale factor is 50 divided by the bitmap
        // width, so a width of 250 gives 0.2.
        int scaleFactor = 50;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        bundle.putByteArray(BARCODE_BITMAP, byteArrayOutputStream.toByteArray());
        bundle.putFloat(BARCODE_SCALED_FACTOR, (float) scaleFactor / bitmap.getWidth());
    }

    public void ImageDecode(final String picturePath) {
        // Each call starts its own thread, and concurrent calls share scanBitmap and the reader.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true; // 先获取原大小
                // A bounds-only decode returns null but fills outWidth and outHeight.
                scanBitmap = BitmapFactory.decodeFile(picturePath, options);
                options.inJustDecodeBounds = false; // 获取新的大小
                // A 1000-pixel-tall image gives 5, which BitmapFactory rounds down to the power of
                // two 4, so the result is about 250 tall; images under 200 tall give 0, which
                // becomes 1.
                int sampleSize = (int) (options.outHeight / (float) 200);
                if (sampleSize <= 0)
                    sampleSize = 1;
                options.inSampleSize = sampleSize;
                scanBitmap = BitmapFactory.decodeFile(picturePath, options);

                RGBLuminanceSource source = null;
                // decodeFile returns null for a file it cannot decode; source then stays null and
                // the error message is sent.
                if (scanBitmap != null) {

                    int width = scanBitmap.getWidth();
                    int height = scanBitmap.getHeight();
                    int[] pixels = new int[width * height];
                    // Copies ARGB pixels row by row with a stride equal to the width.
                    scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    source = new RGBLuminanceSource(
                            scanBitmap.getWidth(),
                            scanBitmap.getHeight(),
                            pixels);
                }
                Result result = null;

                if (source != null) {
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    try {
                        result = multiFormatReader.decodeWithState(binaryBitmap);
                    } catch (ReaderException re) {
                        // no code found, result stays null
                    } finally {
                        // Reset runs after every attempt, found or not.
                        multiFormatReader.reset();
                    }
                }

                if (result != null) {
                    Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                    Bundle bundle = new Bundle();
                    bundleImage(scanBitmap, bundle);
                    message.setData(bundle);
                    // Message.obtain accepts a null handler, so the message is built either way
                    // but sent only when a handler exists.
                    if (handler != null) {
                        message.sendToTarget();
                    }
                } else {
                    Message message = Message.obtain(handler, R.id.return_scan_error);
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }
}
