package com.google.zxing.client.android.history.entity;

/**
 * A row of a history list: a date header (mode 0) or an item (any other mode).
 */
public abstract class HistoryBean {

    private boolean select;

    public abstract int getMode();

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
