/*
 * Builds an Instagram QR payload from one text field in one of two modes, chosen with two selector
 * tabs. Mode 0 takes a username and mode 1 takes a full URL. selectMode stores the mode,
 * highlights the chosen tab and changes the hint. getInputData reads the stored mode to decide
 * whether to wrap the input in an app link. initView starts the fragment in mode 0.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class InstagramGenerator extends BaseInputFragment implements View.OnClickListener {
    protected GeneratorEditText usernameInput;
    private TextView usernameSelector;
    private TextView urlSelector;

    /**
     * 0 for the username tab and 1 for the URL tab; this class sets it only through selectMode.
     */
    protected int mode = 0;

    /**
     * A value other than 0 or 1 is still stored, but the tabs and hint are left unchanged.
     */
    private void selectMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                // The chosen tab gets white text on the selected shape; the other tab gets the
                // normal shape with share_item_text_color text.
                usernameSelector.setTextColor(Color.WHITE);
                urlSelector.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                usernameSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                usernameInput.setHint(getResString(R.string.username));
                break;
            case 1:
                usernameSelector.setTextColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.share_item_text_color));
                urlSelector.setTextColor(Color.WHITE);
                usernameSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                usernameInput.setHint(getResString(R.string.main_tip_url));
                break;
        }
    }

    @Override
    protected String getContentText() {
        return usernameInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_instagram_png;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_instagram;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_instagram;
    }

    @Override
    protected void initView(View view) {
        usernameInput = view.findViewById(R.id.instagram_name);
        usernameSelector = view.findViewById(R.id.selector_user_name);
        urlSelector = view.findViewById(R.id.selector_url);
        usernameSelector.setOnClickListener(this);
        urlSelector.setOnClickListener(this);
        usernameInput.getEditText().addTextChangedListener(this);
        // Called last because it styles the selectors and the input found above.
        selectMode(0);
    }

    @Override
    protected String getInputData() {
        String content = usernameInput.getText();
        if (InputChecker.isEmpty(content)) {
            showToast(R.string.enter_content);
            return null;
        }

        if (mode == 0) {
            return "instagram://user?username=" + content;
        } else {
            return content;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selector_user_name:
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
