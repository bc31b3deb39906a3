/*
 * Holds fixed groups of barcode formats that decoders pass as the POSSIBLE_FORMATS hint. The class
 * only holds static sets and cannot be instantiated.
 */
package com.google.zxing.client.android.scan;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

/**
 * Format groups for the decoders' POSSIBLE_FORMATS hint. The sets are mutable: QRDecoder adds the
 * other two-dimensional formats to QR_CODE_FORMATS.
 */
final class DecodeFormatManager {

    /**
     * Being shared mutable sets, any change one decoder makes is seen by every other user of the
     * same set.
     */
    static final Set<BarcodeFormat> QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
    static final Set<BarcodeFormat> DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);
    static final Set<BarcodeFormat> AZTEC_FORMATS = EnumSet.of(BarcodeFormat.AZTEC);
    static final Set<BarcodeFormat> PDF417_FORMATS = EnumSet.of(BarcodeFormat.PDF_417);
    /**
     * Groups the eleven one-dimensional formats so a decoder can enable them together.
     */
    static final Set<BarcodeFormat> ONE_D_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR);

    private DecodeFormatManager() {
    }
}
