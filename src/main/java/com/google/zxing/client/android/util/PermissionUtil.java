package com.google.zxing.client.android.util;

import android.content.Context;

import com.lb.library.m0.c_2;

import tool.qr.scan.barcode.scanner.R;

public class PermissionUtil {
    /**
     * Builds a params object from c_2.d.b and sets its fields. y and z are both set from the same
     * drawable resource, loaded separately.
     */
    public static c_2.d getCommenMaterialParams(Context context) {
        c_2.d params = c_2.d.b(context);
        params.c = context.getResources().getDrawable(R.drawable.popup_menu_bg);
        params.j_2 = true;
        params.C = 0xff000000;
        params.B = 0xff000000;
        params.q = 0xdb000000;
        params.s = 0x8a000000;
        params.y = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        params.z = context.getResources().getDrawable(R.drawable.selector_item_bg_t_ab);
        return params;
    }
}
