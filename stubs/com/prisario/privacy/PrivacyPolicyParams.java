// Replacement for the maker's privacy library: how the policy screen looks and what it shows. Colours are
// ARGB ints; a null title or background takes the screen's default.
package com.prisario.privacy;

import android.graphics.Color;

import java.io.Serializable;

public class PrivacyPolicyParams implements Serializable {

    String assetName = "AppPrivacy.txt";
    String url;
    String chineseUrl;
    String title;
    int titleColor = Color.WHITE;
    Integer background;
    int textColor = 0xde000000;
    Integer toolbarBackground;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChineseUrl(String chineseUrl) {
        this.chineseUrl = chineseUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(Integer background) {
        this.background = background;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setToolbarBackground(Integer toolbarBackground) {
        this.toolbarBackground = toolbarBackground;
    }
}
