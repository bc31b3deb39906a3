/*
 * Screen for typing or editing the text that is to be encoded as a barcode. The intent's "edit"
 * extra picks the mode: the value "text" starts an empty field with a hint, and any other value is
 * prefilled as existing content. A text watcher keeps a counter of the form length/200 in step
 * with the field. The complete button stores the trimmed input as the activity result and then
 * ends the activity. The back button ends it without setting a result.
 */
package com.google.zxing.client.android.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.util.ScreenUtil;
import com.google.zxing.client.android.util.StatusBarUtils;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.lb.library.AndroidUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tool.qr.scan.barcode.scanner.R;

public class TextActivity extends BaseActivity {

    private EditText editText;

    private TextView textView;

    /**
     * Either the literal "text" for a new entry or the existing content to edit; initData reads it
     * once.
     */
    private String type;

    /**
     * Trimmed input from the latest tap on complete.
     */
    private String url;

    static final int TITLE_COLUMN = 0;
    static final int URL_COLUMN = 1;

    /**
     * The watcher reports the full new length on every change; it is registered only after any
     * prefill, so it does not fire for that prefill.
     */
    private void InitEvent() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 这里的s表示改变之后的整个字符串
                textView.setText(s.length() + "/200");// 用来动态显示当前的字数。
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    private void initData() {
        type = getIntent().getExtras().getString("edit");
    }

    private void initView() {
        editText = findViewById(R.id.bookmarkpicker_editText);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setSingleLine(false);
        textView = findViewById(R.id.bookmarkpicker_content_number);
        // Equality with "text" selects a new entry, and any other string is treated as content to
        // edit.
        if (type.equals("text")) {
            editText.setHint(getString(R.string.please_enter_text));
        } else {
            // Prefill puts the cursor at the end and sets the counter by hand because the watcher
            // is not attached yet; 12 characters show "12/200".
            editText.setText(type);
            editText.setSelection(type.length());
            textView.setText(type.length() + "/200");
        }
        InitEvent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        StatusBarUtils.setStatusBar(this);
        ScreenUtil.rotateScreen(this);
        // initData must run before initView, because initView reads type; in the other order type
        // would still be null.
        initData();
        initView();
    }

    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // Removes the whitespace at both ends only, so " a b\nc " becomes "a b\nc". \s
            // covers tab, CR and LF.
            Pattern p = Pattern.compile("^\\s+|\\s+$");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Handles both the complete and the back button by view id.
     */
    public void bOnClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.bookmarkpicker_complete:
                url = replaceBlank(editText.getText().toString());
                // In "text" mode the result carries only the text as ENCODE_DATA with OK, or
                // CANCELED for empty input.
                if (type.equals("text")) {
                    if ("".equals(url)) {
                        setResult(RESULT_CANCELED);
                    } else {
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra("ENCODE_DATA", url);
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    // In edit mode a non-empty result is an ENCODE intent asking for a QR code of
                    // text type; empty input sets no result here, so the caller sees the default
                    // RESULT_CANCELED.
                    if (!"".equals(url)) {
                        intent = new Intent("com.google.zxing.client.android.ENCODE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
                        intent.putExtra("ENCODE_DATA", url);
                        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
                        setResult(RESULT_OK, intent);
                    }
                }
            // The complete case has no break, so it falls through to here and ends the activity
            // after setting the result.
            case R.id.bookmarkpicker_back:
                AndroidUtil.end(this);
                break;
            default:
                break;
        }

    }

}
