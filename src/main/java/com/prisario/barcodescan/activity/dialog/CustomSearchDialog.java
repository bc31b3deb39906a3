/*
 * Edits the settings for a custom web search: a display name, a search URL template, and the
 * scanned result types for which the search is offered, all read from and saved to
 * PreferencesUtils. The name and URL fields are filled from preferences when the dialog is built
 * and saved only when OK is pressed. The "add to" button opens a nested multi-select CommonDialog
 * built once in the constructor. In that list, row 0 is a "select all" entry and row i stands for
 * results[i - 1], and the checked rows are saved as enable flags when its positive button is
 * pressed.
 */
package com.prisario.barcodescan.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.util.PreferencesUtils;
import com.google.zxing.client.result.ParsedResultType;
import com.prisario.barcodescan.contact.ContactIntents;
import com.lb.library.dialog.CommonDialog;

import java.util.Arrays;
import java.util.List;

import tool.qr.scan.barcode.scanner.R;

public class CustomSearchDialog extends Dialog implements View.OnClickListener {
    Context context;
    private final EditText nameEdit;
    private final EditText searchEdit;
    private Dialog addToDialog;

    public CustomSearchDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dailog_custom_search);
        this.context = context;
        nameEdit = findViewById(R.id.custom_search_name);
        searchEdit = findViewById(R.id.custom_search_et);
        ContactIntents.addLengthLimitWatcher(nameEdit, context);
        ContactIntents.addLengthLimitWatcher(searchEdit, context);
        nameEdit.setText(getSearchName());
        searchEdit.setText(getProductSearch());

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_add_to).setOnClickListener(this);
        // The hint shows the localized prefix followed by an example template, in which {code}
        // marks where the scanned content goes.
        String format = this.context.getString(R.string.preferences_custom_hint);

        TextView hint = findViewById(R.id.custom_search_hint);
        hint.setText(String.format("%s https://www.google.com/search?q={code}", format));
        // The order of this array sets the mapping to the list rows: results[k] is shown at row k
        // + 1 of scan_result_title, and row 0 is kept for "select all".
        ParsedResultType[] results = new ParsedResultType[]{ParsedResultType.ADDRESSBOOK,
                ParsedResultType.EMAIL_ADDRESS, ParsedResultType.PRODUCT, ParsedResultType.URI,
                ParsedResultType.WIFI, ParsedResultType.GEO, ParsedResultType.TEL,
                ParsedResultType.SMS, ParsedResultType.CALENDAR, ParsedResultType.ISBN,
                ParsedResultType.TEXT};
        boolean[] enabled = new boolean[results.length];
        for (int i = 0; i < results.length; i++)
            enabled[i] = PreferencesUtils.getCustomSearchEnable(results[i]);

        CommonDialog.Params param = CommonDialog.Params.create(this.context, null);
        param.title = this.context.getString(R.string.add_to);
        param.itemBackground = R.drawable.history_meun_selector;
        List<String> data = Arrays.asList(this.context.getResources().getStringArray(R.array.scan_result_title));
        param.items = data;
        CommonDialog.SelectAdapter adapter = new CommonDialog.SelectAdapter(this.context, param);
        param.adapter = adapter;
        // Preselects row i when results[i - 1] is enabled. Row 0 is skipped here and handled just
        // below.
        for (int i = 1; i < data.size(); i++) {
            boolean selected = enabled[i - 1];
            if (!selected)
                continue;
            adapter.getSelection().put(i, data.get(i));
        }
        // Marks "select all" only when every type is enabled. With all 11 types on, the selection
        // holds 11 rows, which equals results.length, so row 0 is added too.
        if (adapter.getSelection().size() == results.length)
            adapter.getSelection().put(0, data.get(0));
        param.positiveText = this.context.getString(R.string.button_ok);
        param.positiveColor = this.context.getColor(R.color.theme_color);
        param.background = this.context.getDrawable(R.drawable.fang_write_bg_8);
        // Tapping row 0 clears every row if "all" was checked, and checks every row otherwise.
        // Tapping another row toggles it, drops "all" when that row is unchecked, and adds "all"
        // once every other row is checked. For example, with 12 rows and 10 of rows 1 to 11
        // checked, checking the 11th makes the size 11 = 12 - 1, so row 0 is set.
        param.itemClickListener = (parent, view, position, id) -> {
            SparseArray<String> sp = adapter.getSelection();
            if (position == 0) {
                boolean selected = sp.indexOfKey(position) >= 0;
                if (selected)
                    for (int i = 0; i < data.size(); i++)
                        sp.remove(i);
                else
                    for (int i = 0; i < data.size(); i++)
                        sp.put(i, data.get(i));
            } else {
                boolean selected = sp.indexOfKey(position) >= 0;
                boolean all = sp.indexOfKey(0) >= 0;
                if (selected) {
                    sp.remove(position);
                    if (all)
                        sp.remove(0);
                } else {
                    sp.put(position, data.get(position));
                    if (!all) {
                        boolean hasAll = sp.size() == data.size() - 1;
                        if (hasAll)
                            sp.put(0, data.get(0));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        };
        // Writes one flag per type from whether its row is in the selection. Row 0 is not stored,
        // because it only reflects the other rows.
        param.positiveListener = (d, i) -> {
            for (int j = 1; j < data.size(); j++)
                PreferencesUtils.setCustomSearchEnable(results[j - 1], adapter.getSelection().indexOfKey(j) >= 0);
            addToDialog.dismiss();
        };
        addToDialog = new CommonDialog(this.context, param);
    }

    /**
     * Falls back to the localized default name when no name has been saved, that is, when the
     * stored value is empty.
     */
    private String getSearchName() {
        String text = PreferencesUtils.getCustomSearchName();
        if (text.isEmpty())
            text = context.getString(R.string.reorder_name);
        return text;
    }

    private String getProductSearch() {
        return PreferencesUtils.getCustomProductSearch();
    }

    private void setProductSearch(String search) {
        PreferencesUtils.setCustomProductSearch(search);
    }

    private void setSearchName(String name) {
        PreferencesUtils.setCustomSearchName(name);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The field text is read before dismissing, and then both values are saved. Cancel
                // saves nothing.
                String name = nameEdit.getText().toString();
                String search = searchEdit.getText().toString();
                dismiss();
                setSearchName(name);
                setProductSearch(search);
                break;
            case R.id.btn_add_to:
                addToDialog.show();
                break;
            default:
                break;
        }
    }
}
