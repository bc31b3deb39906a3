package com.google.zxing.client.android.history.entity;

/**
 * One row of the create_history table. Equality is identity, as the lists remove beans by
 * reference.
 */
public class CreateHistoryBean extends HistoryBean {

    private int id;
    private String type;
    private String content;
    private long dateTime;
    private String remarks;
    private int favoriteTag;
    private String abstractData;

    public static CreateHistoryBean obtain() {
        return new CreateHistoryBean();
    }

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

    public String getAbstractData() {
        return abstractData;
    }

    public void setAbstractData(String abstractData) {
        this.abstractData = abstractData;
    }
}
