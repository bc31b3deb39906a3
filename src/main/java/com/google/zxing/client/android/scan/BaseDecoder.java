/*
 * Decodes one grayscale camera preview frame, either with ZBar in decodeZbar or with ZXing in
 * decodeZxing; subclasses choose how to combine the two in run. Both paths can rotate the frame 90
 * degrees when auto orientation is disabled. Both then pick a crop rectangle from
 * getPeriodScanView, which alternates per call between the viewfinder's rectangle and a wide
 * central band. On success each path posts an R.id.decode_succeeded Message to the
 * CaptureActivityHandler, with a scale factor in its Bundle, and calls onStop. The shared cancel
 * flag then blocks further results until onResume clears it.
 */
package com.google.zxing.client.android.scan;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.home.CaptureActivityHandler;
import com.google.zxing.client.android.home.MainActivity;
import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.lb.library.LogUtil;
import com.sourceforge.zbar.Symbol;
import com.sourceforge.zbar.ZbarImage;
import com.sourceforge.zbar.ZbarScanner;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import tool.qr.scan.barcode.scanner.R;

public class BaseDecoder {

	public static final String BARCODE_BITMAP = "barcode_bitmap";

	public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

	protected CaptureActivityHandler mCaptureActivityHandler;

	protected MultiFormatReader multiFormatReader;

	protected Map<DecodeHintType, Object> hints;

	/**
	 * A call counter whose parity picks the crop in getPeriodScanView. It stays within 0..999.
	 */
	private int periodCount;// 周期

	protected boolean cancel;

	protected ZbarScanner mScanner;

	/**
	 * Returns the decoded text, or null when the activity is gone, there is no viewfinder, the
	 * decoder was cancelled, or no usable symbol was found.
	 */
	protected String decodeZbar(byte[] data,int width,int height){
		MainActivity activity = mCaptureActivityHandler.getWeakReference().get();
		if (activity == null) {
			return null;
		}
		boolean disableAutoOrientation = PreferencesUtils.getDisableAutoOrientation();
		if (disableAutoOrientation) {// 竖屏时，旋转数据，因为getOneShotPreviewCallback返回的是横屏数据，要转成竖屏后decode,不然barcodeBitmap是倾斜的
			byte[] rotatedData = new byte[data.length];
			// The loop rotates the frame clockwise: source pixel (x, y) lands in row x, column
			// height-1-y of an image that is height wide. With width 4 and height 2, pixel (0,0)
			// moves to index 1. Only the first width*height bytes, the luminance plane, are
			// copied; the rest of rotatedData stays zero.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++)
					rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
			int tmp = width;
			width = height;
			height = tmp;
			data = rotatedData;
		}
		ZbarImage barcode=new ZbarImage(width, height, "Y800");// 灰度格式
		Rect visibleRect = getPeriodScanView(disableAutoOrientation, width, height);
		if (visibleRect == null) {
			return null;
		}
		// The crop is applied only when the rectangle fits inside the frame. Otherwise ZBar scans
		// the whole image.
		if ((visibleRect.left + visibleRect.width()) <= width && (visibleRect.top + visibleRect.height()) <= height) {
			barcode.setCrop(visibleRect.left,visibleRect.top, visibleRect.width(), visibleRect.height());
		}
		barcode.setData(data);
		// Checked after the buffer is prepared but before the scan, so a result found elsewhere in
		// the meantime stops this frame.
		if(cancel){
			return null;
		}
		return zBarProcessData(barcode);
	}
	protected Rect getPeriodScanView(boolean disableAutoOrientation, int width, int height) {
		if (mCaptureActivityHandler.getWeakReference().get().getViewfinderView() == null) {
			return null;
		}
		Rect visibleRect = mCaptureActivityHandler.getWeakReference().get().getViewfinderView().getShowRect();

		// On even counts the rectangle is widened to the full frame width and the middle 80% of
		// its height; with a height of 1000 that gives top 100 and bottom 900. On odd counts the
		// viewfinder rectangle is returned unchanged.
		if (periodCount%2==0) {// 设置扫描整个屏幕（周期扫描是扫描全屏幕的一半）
			if (disableAutoOrientation) {
				int t = width;
				width = height;
				height = t;
			}
			visibleRect.left = 0;
			visibleRect.right = width;

			visibleRect.top = (int) (height*0.1f);
			visibleRect.bottom = (int) (height*0.9f);
		}
		periodCount++;// 结束一次循环加一次
		// After 999 the counter becomes 1000 and resets to 0, so the even/odd alternation
		// continues unbroken.
		if (periodCount>999) {// 重置，避免越界
			periodCount=0;
		}
		return visibleRect;
	}
	private String zBarProcessData(ZbarImage data){

		// Results are examined only when scanImage returns nonzero.
		int result = mScanner.scanImage(data);
		if(result != 0) {
			String str = null;
			// The first symbol that has a type, non-empty text and a mapped format wins. It stops
			// the decoder, is posted with no result points and a scale of 1.0, and its text is
			// returned; any remaining symbols are ignored.
			for (Symbol sym : mScanner.getResults()) {
				if(sym.getType()==Symbol.NONE) {
					continue;
				}
				// From KitKat on, the raw bytes are decoded as UTF-8 through StandardCharsets.
				// Older versions use the scanner's own string.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					str = new String(sym.getDataBytes(), StandardCharsets.UTF_8);
				} else {
					str = sym.getData();
				}
				if (TextUtils.isEmpty(str)) {
					continue;
				}
				BarcodeFormat format = getBarCodeFormat(sym);
				if(format==null){
					continue;
				}
				onStop();
				Message message = Message.obtain(mCaptureActivityHandler, R.id.decode_succeeded, new Result(str, sym.getDataBytes(), new ResultPoint[0], format));
				Bundle bundle = new Bundle();
				bundle.putFloat(BARCODE_SCALED_FACTOR, 1.0f);
				message.setData(bundle);
				message.sendToTarget();
				return str;
			}
		}
		return null;
	}

	/**
	 * Maps ten ZBar symbol types to ZXing formats. Any other type yields null, and zBarProcessData
	 * then skips that symbol.
	 */
	public  BarcodeFormat getBarCodeFormat(Symbol sym){
		BarcodeFormat format = null;
		switch (sym.getType())
		{
			case Symbol.CODE128:
				format=BarcodeFormat.CODE_128;
				break;
			case Symbol.CODE93:
				format=BarcodeFormat.CODE_93;
				break;
			case Symbol.PDF417:
				format=BarcodeFormat.PDF_417;
				break;
			case Symbol.CODE39:
				format=BarcodeFormat.CODE_39;
				break;
			case Symbol.CODABAR:
				format=BarcodeFormat.CODABAR;
				break;
			case Symbol.QRCODE:
				format=BarcodeFormat.QR_CODE;
				break;
			case Symbol.EAN13:
				format=BarcodeFormat.EAN_13;
				break;
			case Symbol.EAN8:
				format=BarcodeFormat.EAN_8;
				break;
			case Symbol.UPCA:
				format=BarcodeFormat.UPC_A;
				break;
			case Symbol.UPCE:
				format=BarcodeFormat.UPC_E;
				break;
		}
		return format;

	}



	/**
	 * 利用 zxing库 解码
	 */
	protected Result decodeZxing(byte[] data, int width, int height) {

		Result rawResult = null;
		PlanarYUVLuminanceSource source = null;
		try {
			// 照明监控
			MainActivity activity = mCaptureActivityHandler.getWeakReference().get();
			// The light check receives the frame as captured, before any rotation.
			activity.monitorTheLightChange(data);
			boolean disableAutoOrientation = PreferencesUtils.getDisableAutoOrientation();
			if (disableAutoOrientation) {
				// 竖屏时，旋转数据，因为getOneShotPreviewCallback返回的是横屏数据，要转成竖屏后decode,不然barcodeBitmap是倾斜的
				byte[] rotatedData = new byte[data.length];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++)
						rotatedData[x * height + height - y - 1] = data[x + y * width];
				}
				int tmp = width;
				width = height;
				height = tmp;
				data = rotatedData;
			}
			if (mCaptureActivityHandler.getWeakReference().get().getCameraManager() != null) {
				Rect visibleRect = getPeriodScanView(disableAutoOrientation, width, height);
				if (visibleRect == null) {
					return null;
				}
				// The crop is clamped to the frame edges. With width 720, left 100 and a rectangle
				// 700 wide, right becomes 720 and w becomes 620.
				int right = Math.min(width, visibleRect.left + visibleRect.width());
				int bottom = Math.min(height, visibleRect.top + visibleRect.height());
				int w = right - visibleRect.left;
				int h = bottom - visibleRect.top;
				source = new PlanarYUVLuminanceSource(data, width, height, visibleRect.left, visibleRect.top, w, h, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		try {
			// The global histogram binarizer is tried first. The hybrid binarizer runs on the same
			// source only when that attempt returns null.
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
			if (rawResult == null) {
				rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				if (rawResult != null) {
					// GlobalHistogramBinarizer 没识别到，HybridBinarizer 能识别到
					LogUtil.d("decode", "GlobalHistogramBinarizer 没识别到，HybridBinarizer 能识别到");
				}
			}
		} catch (ReaderException re) {
			re.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The reader is reset after every attempt, whether it succeeded or failed.
			multiFormatReader.reset();

		}
		try {
			if (cancel) {
				return null;
			}

			if (rawResult != null) {
				if (mCaptureActivityHandler != null) {
					// The scale is the source's thumbnail width divided by its crop width, sent
					// under BARCODE_SCALED_FACTOR. The ZBar path sends 1.0 instead.
					float scale=((float) source.getThumbnailWidth() / source.getWidth());
					Message message = Message.obtain(mCaptureActivityHandler, R.id.decode_succeeded, rawResult);
					Bundle bundle = new Bundle();
					bundle.putFloat(BARCODE_SCALED_FACTOR, scale);
					message.setData(bundle);

					message.sendToTarget();
				}
				onStop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawResult;
	}

	/**
	 * Does nothing here. Subclasses override it to order the ZBar and ZXing attempts.
	 */
	public void run(byte[] data, int width, int height) {

	}

	public void onStop() {
		cancel = true;
	}

	public void onResume() {
		cancel = false;
	}
}
