/*
 * Text generator screen that fills its input with the clipboard text, when there is any, and
 * places the cursor after it.
 */
package com.prisario.barcodescan.activity;

import tool.qr.scan.barcode.scanner.R;

public class ClipboardInputActivity extends TextInputActivity {

    @Override
    protected int getIconResId() {
        return R.drawable.ic_clipboard;
    }

    @Override
    protected int getLabelResId() {
        return R.string.main_generator_clipboard;
    }

    @Override
    protected void initView() {
        super.initView();
        inputView.setHint(getString(R.string.share_clipboard_hint));
        // clipboardText comes from the base class. When it is null or empty, the field stays blank
        // and shows the clipboard hint.
        if (this.clipboardText != null && this.clipboardText.length() != 0) {
            this.inputView.setText(this.clipboardText);
            this.inputView.setSelection(this.clipboardText.length());
        }
    }

    @Override
    protected boolean isClipboardAllowed() {
        return false;
    }
}
