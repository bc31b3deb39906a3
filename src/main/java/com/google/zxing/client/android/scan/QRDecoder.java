/*
 * Decodes camera preview frames into 2D barcode results and posts each hit to the capture handler.
 * The constructor builds one hint map (QR, Data Matrix, Aztec and PDF417 formats, try-harder,
 * UTF-8, and a viewfinder point callback), and both readers it creates use that map. For each
 * frame that arrives through run, decodeQrCode may rotate it, crops it to the scan window, and
 * tries a global-histogram binarizer first, then a hybrid binarizer if that finds nothing. The
 * inherited cancel flag is checked between these steps so a cancelled decoder posts nothing. On
 * success a decode_succeeded message goes to the handler, then onStop is called.
 */
package com.google.zxing.client.android.scan;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.home.CaptureActivityHandler;
import com.google.zxing.client.android.home.ViewfinderResultPointCallback;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.Collection;
import java.util.HashMap;

import tool.qr.scan.barcode.scanner.R;

/**
 * Decodes camera preview frames.
 */
public class QRDecoder extends BaseDecoder {


    /**
     * Epoch milliseconds at which run started decoding the latest frame that got past the cancel
     * check.
     */
    long start;
    private QRCodeMultiReader qrCodeMultiReader;

    public QRDecoder(CaptureActivityHandler mCaptureActivityHandler) {
        this.mCaptureActivityHandler = mCaptureActivityHandler;
        hints = new HashMap<>();
        // The QR formats plus the Data Matrix, Aztec and PDF417 formats end up in one collection,
        // which is given as the possible formats.
        Collection formats = DecodeFormatManager.QR_CODE_FORMATS;
        formats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
        formats.addAll(DecodeFormatManager.AZTEC_FORMATS);
        formats.addAll(DecodeFormatManager.PDF417_FORMATS);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // The callback receives candidate points found during decoding so the viewfinder can show
        // them; it reads the view through the handler's weakly held activity.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(mCaptureActivityHandler.getWeakReference().get().getViewfinderView()));
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        // The QR multi-reader does the per-frame work in decodeQrCode; the multi-format reader is
        // set up with the same hints and kept in the inherited field.
        qrCodeMultiReader = new QRCodeMultiReader();
    }

    /**
     * 预览解码
     */
    private boolean decodeQrCode(byte[] data, int width, int height) {
        try {
            // The raw frame goes to the light check before any rotation; if the weakly held
            // activity is gone, the null dereference lands in the outer catch and the frame counts
            // as not decoded.
            mCaptureActivityHandler.getWeakReference().get().monitorTheLightChange(data);
            Result rawResult = null;
            int dataWidth = width;
            int dataHeight = height;
            byte[] rotatedData = data;
            boolean disableAutoOrientation = PreferencesUtils.getDisableAutoOrientation();
            if (disableAutoOrientation) {
                rotatedData = new byte[data.length];
                // Rotates the luminance plane 90 degrees clockwise: source pixel (x, y) goes to
                // row x, column height-1-y of an image that is height pixels wide; for 640x480,
                // pixel (10, 5) goes to 10*480 + 474 = 5274. Only the first width*height bytes are
                // written, and the rest of the new array stays zero.
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++)
                        rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
                // Width and height swap so the later crop and luminance source match the rotated
                // buffer.
                dataWidth = height;
                dataHeight = width;
            }
            Rect previewRect = getPeriodScanView(disableAutoOrientation, dataWidth, dataHeight);
            // Clamps the crop to the frame: a 480-wide frame with a window at left 40 and width
            // 500 gives right 480 and a crop width of 440.
            int right = Math.min(dataWidth, previewRect.left + previewRect.width());
            int bottom = Math.min(dataHeight, previewRect.top + previewRect.height());
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, dataWidth, dataHeight, previewRect
                    .left, previewRect.top, right - previewRect.left, bottom - previewRect.top,
                    false);


            // Returning true here means the frame is handled without posting anything.
            if (cancel) return true;
            try {
                try {
                    try {
                        // A NotFoundException from this first pass is ignored, which leaves
                        // rawResult null so the second pass runs.
                        rawResult = qrCodeMultiReader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
                    } catch (NotFoundException e) {
                        // Nothing found: the hybrid pass below tries the frame again.
                    }
                    if (rawResult == null) {
                        // Exceptions from this second pass, including a second NotFoundException,
                        // are printed by the catch below, and rawResult stays null.
                        rawResult = qrCodeMultiReader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // Reset runs whether or not decoding threw, before the next frame reuses the
                // reader.
                qrCodeMultiReader.reset();
            }
            if (cancel) return true;

            // False means this frame held no readable code.
            if (rawResult == null) return false;

            if (cancel) return true;

            Message message = Message.obtain(mCaptureActivityHandler, R.id.decode_succeeded, rawResult);

            Bundle bundle = new Bundle();
            // Ratio of the library thumbnail width to the crop width; PlanarYUVLuminanceSource
            // thumbnails are half the crop width, so a 440-wide crop gives 220/440 = 0.5.
            bundle.putFloat("barcode_scaled_factor", (float) source.getThumbnailWidth() / source.getWidth());
            message.setData(bundle);

            message.sendToTarget();
            // Called only after the result message has been sent.
            this.onStop();
            return true;
        } catch (Exception e) {
            // Any other failure is printed and reported as no code found.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void run(byte[] data, int previewWidth, int previewHeight) {
        // After cancel, frames are dropped before the timestamp is taken.
        if (cancel) return;
        start = System.currentTimeMillis();
        decodeQrCode(data, previewWidth, previewHeight);
    }
}
