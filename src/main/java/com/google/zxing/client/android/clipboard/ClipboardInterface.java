package com.google.zxing.client.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads and writes the system clipboard as text.
 */
public final class ClipboardInterface {

    private ClipboardInterface() {
    }

    /**
     * The clipboard's first item as text; empty when the clipboard is.
     */
    public static CharSequence getText(Context context) {
        ClipData clip = getManager(context).getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(context);
    }

    public static void setText(CharSequence text, Context context) {
        getManager(context).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    private static ClipboardManager getManager(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
