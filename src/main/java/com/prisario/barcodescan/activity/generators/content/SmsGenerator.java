/*
 * Builds an SMSTO payload from a phone number and a message. Both fields report edits to the
 * fragment's shared text watcher. getInputData requires the number but accepts an empty message.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class SmsGenerator extends BaseInputFragment {
    private GeneratorEditText phoneInput;
    private GeneratorEditText messageInput;

    @Override
    protected String getContentText() {
        return phoneInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_sms;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_sms;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initView(View view) {
        phoneInput = view.findViewById(R.id.input_1);
        messageInput = view.findViewById(R.id.input_2);
        phoneInput.setVisibility(View.VISIBLE);
        // The number gets the phone keyboard; the message keeps the layout's input type.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        messageInput.setVisibility(View.VISIBLE);
        phoneInput.setHint(getResString(R.string.main_tip_phone));
        messageInput.setHint(getResString(R.string.main_tip_sms_content));
        phoneInput.getEditText().addTextChangedListener(this);
        messageInput.getEditText().addTextChangedListener(this);
        inputViews.add(phoneInput.getEditText());
        inputViews.add(messageInput.getEditText());
    }

    @Override
    protected String getInputData() {
        String phone = phoneInput.getText();
        String message = messageInput.getText();
        // Example: number "555" and message "hi" give "smsto:555:hi". The colon before the message
        // is written even when the message is empty, and neither value is checked beyond the
        // number being non-empty.
        if (InputChecker.isEmpty(phone)) {
            showToast(R.string.enter_content);
            return null;
        } else {
            return "smsto:" + phone + ":" + message;
        }
    }
}
