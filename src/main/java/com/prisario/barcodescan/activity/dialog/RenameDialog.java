/*
 * Asks for a new name or remark, starting from an optional default text that is fully selected
 * when the field gets focus. The keyboard is shown shortly after the views are set up and hidden
 * on any dismiss. Pressing OK with an empty field shows a toast and keeps the dialog open.
 * Otherwise the dialog closes and passes the entered text to the callback.
 */
package com.prisario.barcodescan.activity.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.barcodescan.contact.InputHelper;
import com.lb.library.KeyboardUtils;

import java.util.Timer;
import java.util.TimerTask;

import tool.qr.scan.barcode.scanner.R;

public class RenameDialog extends BaseDialog<String> implements View.OnClickListener {

    /**
     * Applied to the field in initViews, which runs from onCreate, so setDefaultText must be
     * called before the dialog is first shown.
     */
    String text;

    public RenameDialog(Context context) {
        super(context);
    }

    private EditText editText;

    private TextView cancelButton;
    private TextView okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rename_remarks_new;
    }

    @Override
    protected void initViews() {
        editText = findViewById(R.id.dialog_rename_edit);
        cancelButton = findViewById(R.id.dialog_button_cancel);
        okButton = findViewById(R.id.dialog_button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        editText.setText(text);
        editText.setSelectAllOnFocus(true);

        // Shows the keyboard 200 ms after setup. The task runs on the Timer's own thread, which
        // the task then ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(editText, context);
                timer.cancel();
            }
        }, 200);
        InputHelper.setup(editText, context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismiss path, including cancel and OK, so the keyboard does not stay up
        // after the dialog closes.
        KeyboardUtils.hideKeyboard(editText, context);
    }

    @Override
    protected int getWindowMode() {
        return 1;
    }

    public void setDefaultText(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel: {
                dismiss();
                return;
            }
            case R.id.dialog_button_ok: {
                Editable editable = editText.getText();
                // Empty input returns before dismiss, so the dialog stays open and the callback is
                // not called.
                if (TextUtils.isEmpty(editable)) {
                    showToast(R.string.dialog_input_null);
                    return;
                }
                // The dialog is dismissed before the callback runs, so the callback sees a closed
                // dialog.
                dismiss();
                if (callback != null) {
                    callback.onComplete(editable.toString());
                }
                break;
            }
            default:
        }
    }
}
