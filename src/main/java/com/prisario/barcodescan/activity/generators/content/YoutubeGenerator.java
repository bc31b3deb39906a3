/*
 * Builds a link to a video or a channel, or passes a full URL through unchanged, depending on
 * which of three modes is selected. selectMode stores the mode, changes the input hint and
 * highlights the matching selector. onClick maps each selector view to its mode, and getInputData
 * uses the stored mode to decide how the typed text becomes the payload. initView selects mode 0
 * before the fragment starts watching the text.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class YoutubeGenerator extends BaseInputFragment implements View.OnClickListener {
    /**
     * 0 = URL, 1 = video id, 2 = channel id. selectMode, onClick and getInputData all rely on
     * these same numbers.
     */
    private int mode = 0;
    private TextView channelIdSelector;
    private TextView urlSelector;
    private TextView videoIdSelector;
    private GeneratorEditText youtubeInput;

    /**
     * Each known mode gives its selector white text on the selected background and gives the other
     * two the normal colour and background. Any other value is stored but leaves the screen as it
     * was.
     */
    private void selectMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.youtubeInput.setHint(R.string.main_tip_url);
                this.urlSelector.setTextColor(Color.WHITE);
                this.videoIdSelector.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.channelIdSelector.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                this.videoIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                break;
            case 1:
                this.youtubeInput.setHint(getResString(R.string.video_id));
                this.urlSelector.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.videoIdSelector.setTextColor(Color.WHITE);
                this.channelIdSelector.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                this.videoIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                break;
            case 2:
                this.youtubeInput.setHint(getResString(R.string.channel_id));
                this.urlSelector.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.videoIdSelector.setTextColor(ContextCompat.getColor(this.mActivity, R.color.share_item_text_color));
                this.channelIdSelector.setTextColor(Color.WHITE);
                this.urlSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                this.videoIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
                this.channelIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_selected);
                return;
            default:
                return;
        }
        // Reached only from cases 0 and 1, and resets the channel selector that case 2 highlights.
        this.channelIdSelector.setBackgroundResource(R.drawable.shape_share_activity_item_normal);
    }

    @Override
    protected String getContentText() {
        return this.youtubeInput.getText();
    }

    @Override
    @SuppressLint("ResourceType")
    protected Integer getIconResId() {
        return R.drawable.ic_youtube;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_youtube;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_youtube;
    }

    @Override
    protected void initView(View view) {
        this.youtubeInput = view.findViewById(R.id.youtube_id);
        this.urlSelector = view.findViewById(R.id.selector_url);
        this.videoIdSelector = view.findViewById(R.id.selector_video_id);
        this.channelIdSelector = view.findViewById(R.id.selector_channel_id);
        this.urlSelector.setOnClickListener(this);
        this.videoIdSelector.setOnClickListener(this);
        this.channelIdSelector.setOnClickListener(this);
        // This runs after all three selectors have been found, because selectMode changes each of
        // them as well as the input hint.
        selectMode(0);
        this.youtubeInput.getEditText().addTextChangedListener(this);
    }

    @Override
    protected String getInputData() {
        String input = this.youtubeInput.getText();
        // An empty field is rejected in every mode before the switch runs.
        if (InputChecker.isEmpty(input)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        switch (this.mode) {
            case 1:
                return "https://www.youtube.com/watch?v=" + input;
            case 2:
                return "https://www.youtube.com/channel/" + input;
            default:
                // Mode 0 and any unknown mode return the text unchanged, with no check that it is
                // a URL.
                return input;
        }
    }

    @Override
    public void onClick(View v) {
        // The value starts at 0 so the URL case only needs to break. Views not listed return
        // without changing the mode.
        int mode = 0;
        switch (v.getId()) {
            case R.id.selector_channel_id:
                mode = 2;
                break;
            case R.id.selector_url:
                break;
            case R.id.selector_video_id:
                mode = 1;
                break;
            default:
                return;
        }
        selectMode(mode);
    }
}
