/*
 * Reads ENCODE_DATA from the starting intent, renders it to a QR bitmap sized from the screen
 * width, then fills the icon, title, image and abstract views. The generator type comes from
 * ENCODE_SHOW_TITLE, which may be a name or an index. If encoding fails, a toast is shown and the
 * screen finishes before any view is filled, so qrCode is set whenever the buttons can be pressed.
 * Back finishes the screen, and save hands the same bitmap to FileUtil.
 */
package com.google.zxing.client.android.encode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.client.android.util.FileUtil;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.lb.library.ToastUtil;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import tool.qr.scan.barcode.scanner.R;

/**
 * Shows ENCODE_DATA as a QR code under the title and icon of its generator type, with the abstract
 * (or the content) below it. The starter has already written the history row.
 */
public class EncodeActivity extends BaseActivity implements View.OnClickListener {
    private Bitmap qrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encode);
        setActionBarHeight();
        Intent intent = getIntent();
        String data = intent.getStringExtra("ENCODE_DATA");
        try {
            // The side is three quarters of the screen width in integer maths, multiplied before
            // dividing; for example, a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810 for both
            // width and height.
            qrCode = encode(data, getResources().getDisplayMetrics().widthPixels * 3 / 4);
        } catch (WriterException e) {
            // Returning here keeps the rest of onCreate from showing a null bitmap.
            ToastUtil.show(this, R.string.encode_failed);
            finish();
            return;
        }
        // ENCODE_SHOW_TITLE is a type name, or a type index from InputActivity.
        String typeName = intent.getStringExtra("ENCODE_SHOW_TITLE");
        // getStringExtra gives null when the extra was put as an int, so an index falls through to
        // typeFromIndex; with no extra at all the index defaults to 3.
        GeneratorTypes.GeneratorType type = typeName != null ? GeneratorTypes.typeFromName(typeName)
                : GeneratorTypes.typeFromIndex(intent.getIntExtra("ENCODE_SHOW_TITLE", 3));
        ((ImageView) findViewById(R.id.encode_icon)).setImageResource(GeneratorTypes.iconResOf(type));
        ((TextView) findViewById(R.id.encode_title)).setText(GeneratorTypes.labelResOf(type));
        ((ImageView) findViewById(R.id.encode_image)).setImageBitmap(qrCode);
        // An empty or missing abstract shows the raw data instead.
        String abstractData = intent.getStringExtra("INTENT_FLAG_ABSTRACT_DATA");
        ((TextView) findViewById(R.id.encode_abstract)).setText(TextUtils.isEmpty(abstractData) ? data : abstractData);
        findViewById(R.id.encode_back).setOnClickListener(this);
        findViewById(R.id.encode_save).setOnClickListener(this);
        // Once the code is shown, leaving this screen closes InputActivity (request code 2) too.
        setResult(RESULT_OK, new Intent().putExtra("key_finish", true));
    }

    private static Bitmap encode(String contents, int size) throws WriterException {
        // The hints map stays empty for Latin-1 text, so the writer keeps its default encoding.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Latin-1 is QR's default; anything beyond it is written as UTF-8.
        if (!StandardCharsets.ISO_8859_1.newEncoder().canEncode(contents)) {
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        }
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        // The bitmap takes the matrix's own dimensions rather than the requested size, so the
        // pixel array always matches what the writer returned.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The array is row-major: the pixel at (x, y) sits at y * width + x, so with width 810,
        // (2, 1) is index 812.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and all others opaque white, so the bitmap has
                // no transparent pixels.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.encode_back:
                finish();
                break;
            case R.id.encode_save:
                // qrCode is never null here, because onCreate finishes before wiring this button
                // if encoding failed.
                FileUtil.saveMyBitmap(qrCode);
                break;
        }
    }
}
