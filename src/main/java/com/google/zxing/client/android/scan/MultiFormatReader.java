package com.google.zxing.client.android.scan;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * zxing core's reader over every format the hints allow. decodeWithState answers null when no
 * code is found, so a caller can try another binarizer; decode throws as core does.
 */
public final class MultiFormatReader {

    private final com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();

    public void setHints(Map<DecodeHintType, ?> hints) {
        reader.setHints(hints);
    }

    /**
     * Uses the hints from setHints. Null when nothing is found; the throws clause is kept for
     * callers that catch reader failures.
     */
    public Result decodeWithState(BinaryBitmap image) throws NotFoundException {
        try {
            return reader.decodeWithState(image);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        return reader.decode(image, hints);
    }

    public void reset() {
        reader.reset();
    }
}
