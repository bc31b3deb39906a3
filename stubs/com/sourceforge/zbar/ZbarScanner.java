// Replacement for the ZBar library's image scanner (the native ZBar cannot load here): it hands the
// cropped grey image to zxing core's one-dimensional readers and answers with ZBar's symbol types.
package com.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public class ZbarScanner {

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final MultiFormatOneDReader reader;
    private final List<Symbol> results = new ArrayList<>();

    public ZbarScanner() {
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_8, BarcodeFormat.UPC_E,
                BarcodeFormat.UPC_A, BarcodeFormat.EAN_13, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_93, BarcodeFormat.CODE_128));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatOneDReader(hints);
    }

    /**
     * Returns the number of symbols found, 0 or 1.
     */
    public int scanImage(ZbarImage image) {
        results.clear();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                image.cropLeft, image.cropTop, image.cropWidth, image.cropHeight, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints);
            results.add(new Symbol(typeOf(result.getBarcodeFormat()), result.getText()));
        } catch (ReaderException e) {
            // nothing found
        } finally {
            reader.reset();
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }

    private static int typeOf(BarcodeFormat format) {
        switch (format) {
            case EAN_8:
                return Symbol.EAN8;
            case UPC_E:
                return Symbol.UPCE;
            case UPC_A:
                return Symbol.UPCA;
            case EAN_13:
                return Symbol.EAN13;
            case CODABAR:
                return Symbol.CODABAR;
            case CODE_39:
                return Symbol.CODE39;
            case CODE_93:
                return Symbol.CODE93;
            case CODE_128:
                return Symbol.CODE128;
            default:
                return Symbol.NONE;
        }
    }
}
