/*
 * Plain holder for one create_history row, filled field by field through its setters; obtain
 * returns a new instance on every call.
 */
package com.google.zxing.client.android.history.entity;

/**
 * One row of the create_history table. Equality is identity, as the lists remove beans by
 * reference.
 */
public class CreateHistoryBean extends ItemHistoryBean {

    private String type;
    private String content;
    /**
     * Maps to the date_time INTEGER column.
     */
    private long dateTime;
    /**
     * Maps to the abstract column and is kept apart from content.
     */
    private String abstractData;

    public static CreateHistoryBean obtain() {
        return new CreateHistoryBean();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }
}
