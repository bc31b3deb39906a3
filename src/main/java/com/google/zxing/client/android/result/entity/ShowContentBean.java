package com.google.zxing.client.android.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of a result's content. Type 10 is a text row, 12 a key/value row.
 */
public abstract class ShowContentBean implements Parcelable {

    private int type;

    public ShowContentBean() {
    }

    /**
     * Reads the type, which a subclass that builds itself from the parcel writes first.
     */
    public ShowContentBean(Parcel source) {
        type = source.readInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
