package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;

import com.prisario.barcodescan.activity.generators.InputChecker;

import tool.qr.scan.barcode.scanner.R;

public class TwitterGenerator extends InstagramGenerator {

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_twitter;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_twitter;
    }

    @Override
    protected String getInputData() {
        String text = this.usernameInput.getText();
        if (InputChecker.isEmpty(text)) {
            showToast(R.string.enter_content);
            return null;
        } else if (mode == 0) {
            return "twitter://user?screen_name=" + text;
        } else {
            return text;
        }
    }
}
