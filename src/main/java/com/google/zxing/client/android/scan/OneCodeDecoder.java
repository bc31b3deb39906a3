/*
 * A decoder for one-dimensional barcodes. It configures ZXing hints that limit formats to the 1D
 * set, try harder, assume a pure barcode, use UTF-8, and report result points to the viewfinder.
 * It also creates its own ZBar scanner. run tries ZBar first and calls decodeZxing only when ZBar
 * yields no text.
 */
package com.google.zxing.client.android.scan;

import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.home.CaptureActivityHandler;
import com.google.zxing.client.android.home.ViewfinderResultPointCallback;
import com.lb.library.StringUtil;
import com.sourceforge.zbar.ZbarScanner;

import java.util.HashMap;

public class OneCodeDecoder extends BaseDecoder {
	public OneCodeDecoder(CaptureActivityHandler activityHandler) {
		mCaptureActivityHandler = activityHandler;
		hints = new HashMap<>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.ONE_D_FORMATS);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		// The activity is taken from the weak reference and used directly, so this constructor
		// needs the activity to be alive when it runs.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(mCaptureActivityHandler.getWeakReference().get().getViewfinderView()));
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		mScanner = new ZbarScanner();
	}
	@Override
	public void run(byte[] data, int width, int height) {
		// Once a success has called onStop, later frames are ignored here until onResume clears
		// the flag.
		if (cancel) {
			return;
		}
		String zBarResult = decodeZbar(data, width, height);
		// Fall back to ZXing when ZBar finds nothing
		if(StringUtil.isEmpty(zBarResult)){
			decodeZxing(data,width,height);
		}
	}
}
