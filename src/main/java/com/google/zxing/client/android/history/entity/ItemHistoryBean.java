package com.google.zxing.client.android.history.entity;

/**
 * An item row of a history list, with what the scan and create tables share: the row id, the
 * remarks and the favourite flag (0/1).
 */
public abstract class ItemHistoryBean extends HistoryBean {

    private int id;
    private String remarks;
    private int favoriteTag;

    @Override
    public int getMode() {
        return 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getFavoriteTag() {
        return favoriteTag;
    }

    public void setFavoriteTag(int favoriteTag) {
        this.favoriteTag = favoriteTag;
    }
}
