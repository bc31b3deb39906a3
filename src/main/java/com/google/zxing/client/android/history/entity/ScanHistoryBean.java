package com.google.zxing.client.android.history.entity;

import com.google.zxing.Result;

/**
 * One row of the history table. Equality is identity, as the lists remove beans by reference.
 */
public class ScanHistoryBean extends HistoryBean {

    private int id;
    private Result result;
    private String display;
    private String details;
    private String imagePath;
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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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
