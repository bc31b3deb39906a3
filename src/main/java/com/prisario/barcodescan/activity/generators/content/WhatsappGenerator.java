package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class WhatsappGenerator extends BaseInputFragment {
    private GeneratorEditText inputField;

    @Override
    protected String getContentText() {
        return this.inputField.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_whatsapp;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_whatsapp;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initView(View view) {
        this.inputField = view.findViewById(R.id.input_1);
        this.inputField.setVisibility(View.VISIBLE);
        this.inputField.setHint(R.string.main_tip_phone);
        this.inputField.setInputType(InputType.TYPE_CLASS_PHONE);
        // Edits in the inner edit text reach this fragment's inherited TextWatcher callbacks.
        this.inputField.getEditText().addTextChangedListener(this);
    }

    @Override
    protected String getInputData() {
        String data = this.inputField.getText();
        if (!InputChecker.isEmpty(data)) {
            return "whatsapp://send?phone=" + data;
        }
        showToast(R.string.contact_input_empty);
        return null;
    }

}
