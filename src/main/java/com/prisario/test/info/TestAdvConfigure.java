/*
 * Holds a snapshot of an ad configuration as plain fields so it can be passed between components
 * as a Parcelable. copyFrom reads the scalar settings from an AdvConfigure. It keeps only whether
 * two callbacks are set, and turns each sparse array into a list of "key-value" strings. The
 * parcel constructor must read the fields in exactly the order writeToParcel writes them, since a
 * Parcel carries no field names. Adding a field therefore means changing both methods at the same
 * position.
 */
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.prisario.adv.AdvConfigure;

import java.util.ArrayList;
import java.util.List;

public class TestAdvConfigure implements Parcelable {


    private boolean enable;
    private boolean useTestId;
    private String adLimitLevel;
    private int adLoadIntervalTime;
    private boolean muted;

    private long appOpenAdTime;
    /**
     * Each entry is "key-value"; for example, key 3 mapped to true becomes "3-true". The sibling
     * lists use the same form.
     */
    private List<String> classifyEnable = new ArrayList<>();
    private List<String> classifyFirstEnable = new ArrayList<>(5);
    private List<String> classifyMaxCount = new ArrayList<>(5);
    /**
     * Only whether a callback was set is kept, not the callback itself.
     */
    private boolean hasAppOpenAdCallBack;
    private boolean hasGiftRestartDialogCallBack;


    /**
     * Walks the array by index, which follows ascending key order. Entries are appended to
     * whatever the list already holds.
     */
    private void addBooleanEntries(SparseBooleanArray booleanArray, List<String> list) {
        for (int i = 0; i < booleanArray.size(); i++) {
            list.add(booleanArray.keyAt(i) + "-" + booleanArray.valueAt(i));
        }
    }

    private void addIntEntries(SparseIntArray sparseIntArray, List<String> list) {
        for (int i = 0; i < sparseIntArray.size(); i++) {
            list.add(sparseIntArray.keyAt(i) + "-" + sparseIntArray.valueAt(i));
        }
    }

    /**
     * Overwrites every scalar field, while the three lists receive appended entries.
     */
    public void copyFrom(AdvConfigure config) {

        this.enable = config.isEnable();
        this.muted = config.isMuted();
        this.useTestId = config.isUseTestId();
        this.appOpenAdTime = config.getAppOpenAdTime();
        this.adLimitLevel = config.getAdLimitLevel();
        this.adLoadIntervalTime = config.getAdLoadIntervalTime();
        this.hasAppOpenAdCallBack = config.getAppOpenAdCallBack() != null;
        this.hasGiftRestartDialogCallBack = config.getGiftRestartDialogCallBack() != null;
        addBooleanEntries(config.getClassifyEnable(), classifyEnable);
        addBooleanEntries(config.getClassifyFirstEnable(), classifyFirstEnable);
        addIntEntries(config.getClassifyMaxCount(), classifyMaxCount);

    }

    public TestAdvConfigure() {
    }

    protected TestAdvConfigure(Parcel in) {
        enable = in.readByte() != 0;
        useTestId = in.readByte() != 0;
        adLimitLevel = in.readString();
        adLoadIntervalTime = in.readInt();
        muted = in.readByte() != 0;
        appOpenAdTime = in.readLong();
        // These reads replace the lists created by the field initializers with new lists from the
        // parcel.
        classifyEnable = in.createStringArrayList();
        classifyFirstEnable = in.createStringArrayList();
        classifyMaxCount = in.createStringArrayList();
        hasAppOpenAdCallBack = in.readByte() != 0;
        hasGiftRestartDialogCallBack = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "TestAdvConfigure{" +
                "mEnable=" + enable +
                ", mUseTestId=" + useTestId +
                ", mAdLimitLevel='" + adLimitLevel + '\'' +
                ", mAdLoadIntervalTime=" + adLoadIntervalTime +
                ", mMuted=" + muted +
                ", mAppOpenAdTime=" + appOpenAdTime +
                ", mClassifyEnable=" + classifyEnable +
                ", mClassifyFirstEnable=" + classifyFirstEnable +
                ", mClassifyMaxCount=" + classifyMaxCount +
                ", mHasAppOpenAdCallBack=" + hasAppOpenAdCallBack +
                ", mHasGiftRestartDialogCallBack=" + hasGiftRestartDialogCallBack +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean travels as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeByte((byte) (useTestId ? 1 : 0));
        dest.writeString(adLimitLevel);
        dest.writeInt(adLoadIntervalTime);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeLong(appOpenAdTime);
        dest.writeStringList(classifyEnable);
        dest.writeStringList(classifyFirstEnable);
        dest.writeStringList(classifyMaxCount);
        dest.writeByte((byte) (hasAppOpenAdCallBack ? 1 : 0));
        dest.writeByte((byte) (hasGiftRestartDialogCallBack ? 1 : 0));
    }

    /**
     * The platform finds this creator by the field name CREATOR when unparceling.
     */
    public static final Creator<TestAdvConfigure> CREATOR = new Creator<TestAdvConfigure>() {
        @Override
        public TestAdvConfigure createFromParcel(Parcel in) {
            return new TestAdvConfigure(in);
        }

        @Override
        public TestAdvConfigure[] newArray(int size) {
            return new TestAdvConfigure[size];
        }
    };
}
