/*
 * A TextGenerator form for clipboard content. It hides the clipboard panel and sets a clipboard
 * hint. Once the field has first been laid out, it fills the field with the clipboard's current
 * text.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.zxing.client.android.clipboard.ClipboardInterface;

import tool.qr.scan.barcode.scanner.R;

public class ClipboardInputFragment extends TextGenerator {

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_clipboard;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_clipboard;
    }

    @Override
    protected void initView(View view) {
        clipboardLayout = view.findViewById(R.id.clipboard_layout);
        clipboardLayout.setVisibility(View.GONE);
        editText = view.findViewById(R.id.editText);
        editText.setHint(R.string.share_clipboard_hint);
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before reading the clipboard, so the fill happens
                // only on the first layout pass; an empty or null clipboard leaves the field as it
                // is.
                editText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                CharSequence content = ClipboardInterface.getText(mActivity);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                editText.setEditText(content.toString());
            }
        });
        editText.setOnTextChangeListener(this);
    }

    @Override
    protected boolean isClipboardEnabled() {
        return false;
    }
}
