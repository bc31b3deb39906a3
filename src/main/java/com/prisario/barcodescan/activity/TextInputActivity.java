/*
 * Text entry screen for the generator: it gives InputActivity the input text, icon, label and
 * layout, and offers the clipboard text as a one-tap fill. The clipboard is read once in initView.
 * Each edit updates the character count, the clear button and whether the clipboard suggestion is
 * shown.
 */
package com.prisario.barcodescan.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.prisario.barcodescan.activity.base.InputActivity;
import com.lb.library.ToastUtil;

import tool.qr.scan.barcode.scanner.R;

public class TextInputActivity extends InputActivity {

    private AppCompatImageView clearButton;
    private TextView sizeView;
    private View clipboardLayout;


    public EditText inputView;

    public CharSequence clipboardText;

    @Override
    protected String getInputText() {
        String input = inputView.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show(this, R.string.text_input_empty);
            return null;
        }
        return input;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_text;
    }

    @Override
    protected int getLabelResId() {
        return R.string.main_generator_text;
    }

    @SuppressLint("InflateParams")
    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_input_text, null);
    }

    @Override
    protected void initView() {
        // Captured once when the view is set up; it serves both as the suggestion label and as the
        // value filled in on tap.
        clipboardText = ClipboardInterface.getText(this);
        inputView = findViewById(R.id.content_input);
        inputView.setHint(getString(R.string.share_text_hint));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length, or nothing for an empty field: "hello" shows "5".
                sizeView.setText(s.toString().length() == 0 ? "" : String.valueOf(s.toString().length()));
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                updateClipboardVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        sizeView = findViewById(R.id.size);

        clipboardLayout = findViewById(R.id.clipboard_layout);
        clipboardLayout.setOnClickListener(this);
        updateClipboardVisibility();
        TextView tv = findViewById(R.id.clipboard);
        tv.setText(clipboardText);
    }

    private void updateClipboardVisibility() {
        // The suggestion appears only when allowed, when the clipboard is non-empty and when the
        // field is empty, so it hides as soon as typing starts and returns after clearing.
        boolean visible = isClipboardAllowed() && (clipboardText.length() != 0) && (inputView.getText().length() == 0);
        clipboardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hook for subclasses; here it always allows the clipboard.
     */
    protected boolean isClipboardAllowed() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear) {
            inputView.setText("");
        } else if (id == R.id.clipboard_layout) {
            inputView.setText(clipboardText);
            // Moves the cursor to the end of the pasted text.
            inputView.setSelection(clipboardText.length());
        } else {
            // Any other click goes to InputActivity's handler.
            super.onClick(v);
        }
    }
}
