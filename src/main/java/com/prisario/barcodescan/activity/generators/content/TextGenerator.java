/*
 * Provides a free-text generator whose payload is the typed text, unchanged, together with a
 * clipboard suggestion bar. Each text change from MyEditText tells stateChangeListener whether the
 * field is empty and, while isClipboardEnabled returns true, refreshes the suggestion. initView
 * hides the bar at first, and a one-shot global layout listener then shows it once with the
 * current clipboard text. Tapping the bar inserts the clipboard text that the last updateClipboard
 * call stored in clipboardContent.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.client.android.clipboard.ClipboardInterface;
import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.MyEditText;

import tool.qr.scan.barcode.scanner.R;

public class TextGenerator extends BaseInputFragment implements MyEditText.OnTextChangeListener, View.OnClickListener {
    protected MyEditText editText;
    /**
     * Written by updateClipboard and read by onClick. The bar is made visible only right after
     * this was set to non-empty text.
     */
    CharSequence clipboardContent;
    protected FrameLayout clipboardLayout;
    protected TextView clipboardText;

    @Override
    public void onTextChange(String text) {
        if (this.stateChangeListener != null) {
            // The listener gets true while the text is empty and false once the field has content.
            this.stateChangeListener.onStateChanged(TextUtils.isEmpty(text));
        }
        if (isClipboardEnabled()) {
            updateClipboard(text);
        }
    }

    // shows the clipboard suggestion only while the input is empty
    private void updateClipboard(String text) {
        // The clipboard is read again on every call, so a change to it shows up on the next
        // keystroke.
        this.clipboardContent = ClipboardInterface.getText(this.mActivity);
        if (TextUtils.isEmpty(this.clipboardContent) || !TextUtils.isEmpty(text)) {
            // The suggestion hides when the clipboard is empty or the field already has text.
            this.clipboardLayout.setVisibility(View.GONE);
            return;
        }
        this.clipboardLayout.setVisibility(View.VISIBLE);
        this.clipboardText.setText(this.clipboardContent);
    }

    @Override
    protected String getContentText() {
        return this.editText.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_text;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_text;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_text;
    }

    @Override
    protected void initView(View view) {
        this.clipboardLayout = view.findViewById(R.id.clipboard_layout);
        this.clipboardLayout.setVisibility(View.GONE);
        this.clipboardText = view.findViewById(R.id.clipboard);
        this.clipboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only on the first layout pass.
                // Passing "" treats the field as empty, so the bar appears whenever the clipboard
                // has text.
                TextGenerator.this.clipboardLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextGenerator.this.updateClipboard("");
            }
        });
        this.editText = view.findViewById(R.id.editText);
        this.editText.setOnTextChangeListener(this);
        this.editText.setHint(R.string.share_text_hint);
        this.clipboardLayout.setOnClickListener(this);
    }

    @Override
    protected String getInputData() {
        String text = this.editText.getText();
        if (InputChecker.isEmpty(text)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        return text;
    }

    /**
     * Subclasses can override this to turn the suggestion off; in this class it is always on.
     */
    protected boolean isClipboardEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clipboard_layout) {
            // Inserts the text saved at the last update instead of reading the clipboard again.
            this.editText.insertText(this.clipboardContent.toString());
        }
    }
}
