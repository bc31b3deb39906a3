package com.google.zxing.client.android.history.entity;

/**
 * Date header row; its text is the day label the rows below it share.
 */
public class HeadHistoryBean extends HistoryBean {

    private final String headText;

    public HeadHistoryBean(String headText) {
        this.headText = headText;
    }

    public String getHeadText() {
        return headText;
    }

    @Override
    public int getMode() {
        return 0;
    }
}
