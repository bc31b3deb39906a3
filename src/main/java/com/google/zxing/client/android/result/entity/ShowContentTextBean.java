/*
 * A text entry for displayed content that carries a string plus optional styling: bold, underline,
 * centering, and text size and color overrides. It is sent between Android components as a
 * Parcelable. Each setter except setText returns the same object, so calls can be chained, as in
 * new ShowContentTextBean("abc").setBold(true).setTextSize(true, 18). writeToParcel writes an int
 * from getType() followed by the fields, and the Parcel constructor must read the same fields in
 * the same order after the superclass constructor.
 */
package com.google.zxing.client.android.result.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text item whose fields are parceled in a fixed order, after the type; only the String
 * constructor assigns a type.
 */
public class ShowContentTextBean extends ShowContentBean {

    /**
     * Android rebuilds instances through this static CREATOR. createFromParcel hands the parcel to
     * the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<ShowContentTextBean> CREATOR = new Parcelable.Creator<ShowContentTextBean>() {

        @Override
        public ShowContentTextBean createFromParcel(Parcel source) {
            return new ShowContentTextBean(source);
        }

        @Override
        public ShowContentTextBean[] newArray(int size) {
            return new ShowContentTextBean[size];
        }
    };
    private String text;
    private boolean isBold;
    private boolean isUnderline;
    /**
     * Still parceled and settable, but its getter is marked deprecated.
     */
    @Deprecated
    private boolean isGravityCenter;
    private boolean isChangeTextColor;
    private boolean isChangeTextSize;
    private int textSize;
    private int textColor;

    public ShowContentTextBean() {
    }

    /**
     * Of the three constructors, only this one calls setType, with the fixed value 10. The other
     * two leave that to the superclass or its defaults.
     */
    public ShowContentTextBean(String text) {
        this.text = text;
        setType(10);
    }

    /**
     * The reads must follow the write sequence in writeToParcel exactly, field by field. Adding or
     * reordering a field on one side without the other would shift every value that follows it.
     */
    public ShowContentTextBean(Parcel source) {
        super(source);
        text = source.readString();
        isChangeTextSize = source.readBoolean();
        textSize = source.readInt();
        isChangeTextColor = source.readBoolean();
        textColor = source.readInt();
        isUnderline = source.readBoolean();
        isBold = source.readBoolean();
        isGravityCenter = source.readBoolean();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The flag and the size are stored together as one pair, so callers can keep a size value
     * while switching the override off.
     */
    public ShowContentTextBean setTextSize(boolean isChangeTextSize, int textSize) {
        this.isChangeTextSize = isChangeTextSize;
        this.textSize = textSize;
        return this;
    }

    public boolean isChangeTextSize() {
        return isChangeTextSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Works like setTextSize: the color value is kept even when the flag is false.
     */
    public ShowContentTextBean setTextColor(boolean isChangeTextColor, int textColor) {
        this.isChangeTextColor = isChangeTextColor;
        this.textColor = textColor;
        return this;
    }

    public boolean isChangeTextColor() {
        return isChangeTextColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public ShowContentTextBean setUnderline(boolean underline) {
        isUnderline = underline;
        return this;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public ShowContentTextBean setBold(boolean bold) {
        isBold = bold;
        return this;
    }

    public boolean isBold() {
        return isBold;
    }

    /**
     * This setter is not deprecated, although the field and its getter are.
     */
    public ShowContentTextBean setGravityCenter(boolean gravityCenter) {
        isGravityCenter = gravityCenter;
        return this;
    }

    @Deprecated
    public boolean isGravityCenter() {
        return isGravityCenter;
    }

    /**
     * Only the text appears in the string; the styling flags and the type are left out.
     */
    @Override
    public String toString() {
        return "ShowContentTextBean{" +
                "text='" + text + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first so that it precedes text in the stream, matching the read side that
        // begins with super(source).
        dest.writeInt(getType());
        dest.writeString(text);
        dest.writeBoolean(isChangeTextSize);
        dest.writeInt(textSize);
        dest.writeBoolean(isChangeTextColor);
        dest.writeInt(textColor);
        dest.writeBoolean(isUnderline);
        dest.writeBoolean(isBold);
        dest.writeBoolean(isGravityCenter);
    }
}
