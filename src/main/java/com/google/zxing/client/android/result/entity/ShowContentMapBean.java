/*
 * A labelled row of scan content: a string-resource key paired with its text, marked as type 12.
 * It is written to a Parcel as the key int and then the value string, and CREATOR reads them back
 * in that same order.
 */
package com.google.zxing.client.android.result.entity;

import android.os.Parcel;

/**
 * Key/value row: the key is a string resource (a label such as "Password"), the value the text.
 */
public class ShowContentMapBean extends ShowContentBean {

    public static final Creator<ShowContentMapBean> CREATOR = new Creator<ShowContentMapBean>() {
        @Override
        public ShowContentMapBean createFromParcel(Parcel source) {
            // Reads the key and then the value, as writeToParcel wrote them. The type is not in
            // the parcel; the constructor sets it again.
            return new ShowContentMapBean(source.readInt(), source.readString());
        }

        @Override
        public ShowContentMapBean[] newArray(int size) {
            return new ShowContentMapBean[size];
        }
    };

    private final int key;
    private final String value;

    public ShowContentMapBean(int key, String value) {
        this.key = key;
        this.value = value;
        setType(12);
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(value);
    }
}
