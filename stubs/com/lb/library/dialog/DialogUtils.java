// Stand-in for the maker's utility library: a single-choice list dialog with a cancel button.
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import java.util.List;

public class DialogUtils {

    public static class DialogParams {
        public String title;
        public List<String> items;
        public int itemBackgroundRes;
        public int dividerColor;
        public int selectedPosition;
        public AdapterView.OnItemClickListener onItemClickListener;
        public String cancelText;
        public int cancelTextColor;
        public Drawable background;

        /** The callers pass null as the second argument. */
        public static DialogParams create(Context context, Object unused) {
            return new DialogParams();
        }
    }

    /** The selected row is checked; a row click goes to onItemClickListener, which closes the dialog. */
    public static void showListDialog(Activity activity, DialogParams dialogParams) {
        CommonDialog.Params params = CommonDialog.Params.create(activity, null);
        params.title = dialogParams.title;
        params.items = dialogParams.items;
        params.itemBackground = dialogParams.itemBackgroundRes;
        params.dividerColor = dialogParams.dividerColor;
        params.itemClickListener = dialogParams.onItemClickListener;
        params.negativeText = dialogParams.cancelText;
        params.negativeColor = dialogParams.cancelTextColor;
        params.background = dialogParams.background;
        CommonDialog.SelectAdapter adapter = new CommonDialog.SelectAdapter(activity, params);
        adapter.getSelection().put(dialogParams.selectedPosition, dialogParams.items.get(dialogParams.selectedPosition));
        params.adapter = adapter;
        new CommonDialog(activity, params).show();
    }
}
