package com.google.zxing.client.android.util;

import android.content.Context;

import com.lb.library.dialog.CommonDialog;

import tool.qr.scan.barcode.scanner.R;

public class PermissionUtil {
    /**
     * Builds a params object and sets its fields. The positive and negative button backgrounds are
     * both set from the same drawable resource, loaded separately.
     */
    public static CommonDialog.MaterialParams getCommonMaterialParams(Context context) {
        CommonDialog.MaterialParams params = new CommonDialog.MaterialParams();
        params.background = context.getResources().getDrawable(R.drawable.popup_menu_bg);
        params.cancelable = true;
        params.positiveColor = 0xff000000;
        params.negativeColor = 0xff000000;
        params.titleColor = 0xdb000000;
        params.messageColor = 0x8a000000;
        params.positiveBackground = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        params.negativeBackground = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        return params;
    }
}
