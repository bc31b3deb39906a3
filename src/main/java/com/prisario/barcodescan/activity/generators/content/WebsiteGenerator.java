package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.client.android.util.HttpHelper;
import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class WebsiteGenerator extends BaseInputFragment implements View.OnClickListener {
    private TextView btnEnd;
    private TextView btnFirst;
    private GeneratorEditText websiteInput;

    @Override
    protected String getContentText() {
        return this.websiteInput.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_webslite;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_website;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_website;
    }

    @Override
    protected void initView(View view) {
        this.websiteInput = view.findViewById(R.id.website);
        this.btnFirst = view.findViewById(R.id.btn_first);
        this.btnEnd = view.findViewById(R.id.btn_end);
        this.btnFirst.setOnClickListener(this);
        this.btnEnd.setOnClickListener(this);
        this.websiteInput.getEditText().addTextChangedListener(this);
    }

    @Override
    protected String getInputData() {
        String url = this.websiteInput.getText();
        if (InputChecker.isEmpty(url)) {
            showToast(R.string.website_input_empty);
            return null;
        } else if (HttpHelper.isUrl(url)) {
            return url;
        } else {
            return "http://" + url;
        }
    }

    @Override
    public void onClick(View v) {
        String text;
        switch (v.getId()) {
            case R.id.btn_end:
                text = ".com";
                break;
            case R.id.btn_first:
                text = "www.";
                break;
            default:
                return;
        }
        // insertText adds the snippet to the field. The default branch returns early, so clicks on
        // other views insert nothing.
        this.websiteInput.insertText(text);
    }
}
