/*
 * Builds a Facebook QR payload from one text field in one of two modes, chosen with two selector
 * tabs. Mode 0 takes a profile id and mode 1 takes a full URL. selectMode stores the mode,
 * highlights the chosen tab and swaps the input hint. getInputData reads the stored mode to decide
 * whether to prefix the input. initView starts the fragment in mode 0.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class FacebookGenerator extends BaseInputFragment implements View.OnClickListener {
    GeneratorEditText facebookIdInput;
    TextView facebookIdSelector;
    TextView urlSelector;

    /**
     * 0 for the profile-id tab and 1 for the URL tab; selectMode is the only method here that sets
     * it.
     */
    private int mode = 0;

    /**
     * A value other than 0 or 1 is still stored, but the tabs and hint are left unchanged.
     */
    private void selectMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                // The chosen tab gets white text on the selected shape; the other tab gets the
                // normal shape with share_item_text_color text.
                facebookIdSelector.setTextColor(Color.WHITE);
                urlSelector.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                facebookIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                facebookIdInput.setHint(getResString(R.string.main_tip_facebook));
                break;
            case 1:
                facebookIdSelector.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                urlSelector.setTextColor(Color.WHITE);
                facebookIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                facebookIdInput.setHint(getResString(R.string.main_tip_url));
                break;
        }
    }

    @Override
    protected String getContentText() {
        return facebookIdInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_facebook2;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_facebook;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_facebook;
    }

    @Override
    protected void initView(View view) {
        facebookIdInput = view.findViewById(R.id.facebook_id);
        facebookIdSelector = view.findViewById(R.id.selector_facebook_id);
        urlSelector = view.findViewById(R.id.selector_url);
        facebookIdSelector.setOnClickListener(this);
        urlSelector.setOnClickListener(this);
        facebookIdInput.getEditText().addTextChangedListener(this);
        // Must run after the input and both selectors are found, because selectMode styles all
        // three.
        selectMode(0);
    }

    @Override
    protected String getInputData() {
        String input = facebookIdInput.getText();
        if (InputChecker.isEmpty(input)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        if (mode == 0) {
            return "fb://profile/" + input;
        }
        return input;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selector_facebook_id:
                selectMode(0);
                break;
            case R.id.selector_url:
                selectMode(1);
                break;
            default:
                break;
        }
    }

}
