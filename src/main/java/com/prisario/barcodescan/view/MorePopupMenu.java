/*
 * Shows a drop-down PopupWindow that lists the given strings and records which one was tapped. The
 * constructor configures the window once. Each show() clears the selection, inflates a fresh list
 * with its own adapter and anchors the window to the button. Tapping a row stores its position and
 * dismisses the window. An outside touch dismisses it with the position left at -1, so a listener
 * given to setOnDismissListener can tell the two cases apart through getSelectedPosition.
 */
package com.prisario.barcodescan.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tool.qr.scan.barcode.scanner.R;

public class MorePopupMenu {

    private PopupWindow popupWindow;
    private Activity activity;
    /**
     * Held by reference, so changes the caller makes to the list appear the next time show()
     * builds the adapter.
     */
    private ArrayList<String> items;
    /**
     * Stays -1 until a row is tapped; show() resets it.
     */
    private int selectedPosition = -1;

    public MorePopupMenu(Activity activity, ArrayList<String> wifiItems, int width) {
        this.activity = activity;
        popupWindow = new PopupWindow(activity);
        // Being focusable and outside-touchable, with a background drawable set, lets a touch
        // outside the window dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(width);
        // The height follows the inflated content, while the width is fixed by the constructor
        // argument.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        items = wifiItems;
    }

    @SuppressLint("InflateParams")
    private View createContentView(Activity context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_menu_more, null);
        RecyclerView listView = view.findViewById(R.id.popup_list_view);
        // The adapter shares the same items list, and its click handler writes to this menu's
        // selectedPosition and window.
        PopupAdapter popupAdapter = new PopupAdapter(context.getLayoutInflater(), items);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(popupAdapter);
        return view;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void show(View button) {

        // Cleared before each showing, so a tap from an earlier showing is not reported after a
        // dismissal without a tap.
        selectedPosition = -1;
        View popupView = createContentView(activity);
        popupWindow.setContentView(popupView);
        int[] location = new int[2];
        button.getLocationOnScreen(location);
        // Anchored below the button and aligned to its end edge, then shifted up 5 px.
        popupWindow.showAsDropDown(button, 0, -5, Gravity.END);
    }

    private class PopupAdapter extends RecyclerView.Adapter<PopupViewHolder> {
        private LayoutInflater inflater;
        private ArrayList<String> items;

        PopupAdapter(LayoutInflater inflater, ArrayList<String> items) {
            this.inflater = inflater;
            this.items = items;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(PopupViewHolder holder, final int position) {
            holder.label.setText(items.get(position));
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before dismiss(), so the dismiss listener already sees the tapped
                    // position.
                    selectedPosition = position;
                    popupWindow.dismiss();
                }
            });
        }

        @Override
        public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PopupViewHolder(inflater.inflate(R.layout.popup_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class PopupViewHolder extends RecyclerView.ViewHolder {


        public TextView label;

        PopupViewHolder(View view) {

            super(view);
            label = view.findViewById(R.id.popup_wifi_name);
        }
    }

}
