package com.google.zxing.client.android.history.entity;

import com.google.zxing.Result;

/**
 * One row of the history table. Equality is identity, as the lists remove beans by reference.
 */
public class ScanHistoryBean extends ItemHistoryBean {

    private Result result;
    private String display;
    private String details;
    private String imagePath;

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
}
