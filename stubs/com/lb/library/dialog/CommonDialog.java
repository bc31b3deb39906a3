// Stand-in for the maker's utility library: a dialog built in code from Params (title, message or list, two buttons).
package com.lb.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.List;

public class CommonDialog extends Dialog {

    public static class Params {
        public String title;
        public int titleColor = 0xde000000;
        public String message;
        public int messageColor = 0x8a000000;
        public List<String> items;
        public ListAdapter adapter;
        public int itemBackground;
        public int dividerColor;
        public AdapterView.OnItemClickListener itemClickListener;
        public String positiveText;
        public int positiveColor = Color.BLACK;
        public Drawable positiveBackground;
        public DialogInterface.OnClickListener positiveListener;
        public String negativeText;
        public int negativeColor = Color.BLACK;
        public Drawable negativeBackground;
        public DialogInterface.OnClickListener negativeListener;
        public Drawable background;
        public boolean cancelable = true;

        /** The callers pass null as the second argument. */
        public static Params create(Context context, Object unused) {
            return new Params();
        }
    }

    public static class DialogParams extends Params {
    }

    public static class MaterialParams extends DialogParams {
    }

    /** Rows of params.items with a check mark on each position that is a key of getSelection(). */
    public static class SelectAdapter extends BaseAdapter {
        private final Context context;
        private final Params params;
        private final SparseArray<String> selection = new SparseArray<>();

        public SelectAdapter(Context context, Params params) {
            this.context = context;
            this.params = params;
        }

        public SparseArray<String> getSelection() {
            return selection;
        }

        @Override
        public int getCount() {
            return params.items.size();
        }

        @Override
        public Object getItem(int position) {
            return params.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = (CheckedTextView) convertView;
            if (row == null) {
                row = new CheckedTextView(context);
                int pad = DensityUtil.dp2px(context, 20);
                row.setPadding(pad, 0, pad, 0);
                row.setMinimumHeight(DensityUtil.dp2px(context, 48));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setTextSize(16);
                row.setTextColor(params.titleColor);
                TypedValue check = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, check, true);
                row.setCheckMarkDrawable(check.resourceId);
                if (params.itemBackground != 0) {
                    row.setBackgroundResource(params.itemBackground);
                }
            }
            row.setText(params.items.get(position));
            row.setChecked(selection.indexOfKey(position) >= 0);
            return row;
        }
    }

    public CommonDialog(Context context, Params params) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(params.cancelable);
        int pad = DensityUtil.dp2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, pad / 2);
        if (params.title != null) {
            TextView title = text(params.title, 20, params.titleColor, pad);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        if (params.message != null) {
            root.addView(text(params.message, 16, params.messageColor, pad));
        }
        if (params.adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(params.adapter);
            list.setOnItemClickListener(params.itemClickListener);
            if (params.dividerColor != 0) {
                list.setDivider(new ColorDrawable(params.dividerColor));
                list.setDividerHeight(1);
            }
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(pad / 2, pad / 2, pad / 2, 0);
        if (params.negativeText != null) {
            buttons.addView(button(params.negativeText, params.negativeColor, params.negativeBackground, params.negativeListener, BUTTON_NEGATIVE));
        }
        if (params.positiveText != null) {
            buttons.addView(button(params.positiveText, params.positiveColor, params.positiveBackground, params.positiveListener, BUTTON_POSITIVE));
        }
        root.addView(buttons);
        setContentView(root);
        getWindow().setBackgroundDrawable(params.background != null ? params.background : new ColorDrawable(Color.WHITE));
        getWindow().setLayout(ScreenUtil.getScreenWidth(context) * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView text(String s, int sp, int color, int pad) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setPadding(pad, 0, pad, pad / 2);
        return view;
    }

    /** Runs the listener, or dismisses the dialog when there is none. */
    private TextView button(String s, int color, Drawable background, DialogInterface.OnClickListener listener, int which) {
        int pad = DensityUtil.dp2px(getContext(), 12);
        TextView view = text(s, 14, color, pad);
        view.setPadding(pad, pad, pad, pad);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setBackground(background);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        return view;
    }

    /** Shown dialogs are tracked, so DialogManager.dismissAll can close them. */
    @Override
    public void show() {
        DialogManager.add(this);
        super.show();
    }
}
