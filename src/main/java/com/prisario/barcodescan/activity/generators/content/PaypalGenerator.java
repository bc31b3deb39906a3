/*
 * Turns a single account field into a paypal.me link, or shows a toast and returns null when the
 * field is empty.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.view.View;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class PaypalGenerator extends BaseInputFragment {
    private GeneratorEditText accountInput;

    @Override
    protected String getContentText() {
        return accountInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_paypal;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_paypal;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initView(View view) {
        accountInput = view.findViewById(R.id.input_1);
        accountInput.setVisibility(View.VISIBLE);
        accountInput.setHint(getResString(R.string.main_tip_paypal));
        accountInput.getEditText().addTextChangedListener(this);
    }

    @Override
    protected String getInputData() {
        String text = accountInput.getText();
        if (InputChecker.isEmpty(text)) {
            showToast(R.string.text_input_empty);
        } else {
            return "https://www.paypal.me/" + text;
        }
        return null;
    }

}
