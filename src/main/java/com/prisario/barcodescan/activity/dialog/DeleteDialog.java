/*
 * Confirmation dialog for a delete. It reports true to the callback only when OK is pressed, and
 * it dismisses on either button. It relies on BaseDialog for setup and shows as a centred window
 * 90% of the screen wide.
 */
package com.prisario.barcodescan.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tool.qr.scan.barcode.scanner.R;

public class DeleteDialog extends BaseDialog<Boolean> implements View.OnClickListener {

    private TextView cancelButton;
    private TextView okButton;

    public DeleteDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_delete_new;
    }

    @Override
    protected void initViews() {
        cancelButton = findViewById(R.id.dialog_button_cancel);
        okButton = findViewById(R.id.dialog_button_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected int getWindowMode() {
        return 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                break;
            case R.id.dialog_button_ok:
                // Cancel never calls the callback, so a listener hears only about a confirmed
                // delete.
                if (callback != null) {
                    callback.onComplete(true);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
