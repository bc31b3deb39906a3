/*
 * Drop-down menu for a history entry, anchored to a given view. The popup is built on the first
 * show and reused on later shows. dismissMenu closes it and drops the reference, so the next show
 * builds it again. Each menu item forwards its click to a single MenuClickListener, which tells
 * the items apart by the clicked view.
 */
package com.prisario.barcodescan.activity.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.barcodescan.view.CustomPopup;
import com.lb.library.DensityUtils;

import tool.qr.scan.barcode.scanner.R;

public class HistoryMenu implements View.OnClickListener {

    private View anchor;
    private CustomPopup popupWindow;
    private Context context;
    private MenuClickListener listener;

    public HistoryMenu(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    private void showMenu(int yOff) {
        if (popupWindow == null) {
            View menu = LayoutInflater.from(context).inflate(R.layout.history_meun, null);
            bindMenuItems(menu);

            CustomPopup.Builder builder = new CustomPopup.Builder(context);
            builder.setContentView(menu);
            builder.setDefaultStyle(true);
            builder.setFullScreen(true);
            builder.setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow = builder.show();
        }
        // Shifts the menu 60 dp to the left of the anchor. yOff is passed through from the caller.
        int xOff = -DensityUtils.dp2px(context, 60F);
        popupWindow.showAt(anchor, xOff, yOff);
    }

    private void bindMenuItems(View menu) {
        menu.findViewById(R.id.item_meun_share).setOnClickListener(this);
        menu.findViewById(R.id.item_meun_clear).setOnClickListener(this);
        menu.findViewById(R.id.item_meun_remarks).setOnClickListener(this);
        menu.findViewById(R.id.item_meun_open).setOnClickListener(this);
    }

    public void dismissMenu() {
        if (popupWindow != null) {
            popupWindow.close();
            popupWindow = null;
        }
    }

    public void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    public void show(int yOff) {
        showMenu(yOff);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, menu clicks are ignored and the popup stays open.
        if (listener != null)
            listener.onMenuClick(view);
    }

    public interface MenuClickListener {
        void onMenuClick(View v);
    }
}
