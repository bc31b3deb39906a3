/*
 * Holds a snapshot of one exit-ad configuration and its id, for parceling. Field initializers give
 * defaults until update copies all eight settings from an ExitAdConfigure. The parcel constructor
 * reads the fields in exactly the order writeToParcel writes them: the name, three flags, the int
 * duration, then four flags. A change to one method needs the same change in the other.
 */
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.adv.config.ExitAdConfigure;

public class TestExitAdConfigure implements Parcelable {
    private String name;
    private boolean showInterstitialAd = false;
    private boolean showRateDialog = true;
    private boolean showExitDialog = true;
    /**
     * Starts at 2000 until update copies the configured value.
     */
    private int leavingDialogDuration = 2000;
    private boolean blackTheme = false;
    private boolean largeIcon = false;
    private boolean showLeavingText = true;
    private boolean showRateGift = true;

    /**
     * Overwrites every field, so no default survives a call.
     */
    public void update(String id, ExitAdConfigure exitAdConfigure) {
        this.name = id;
        this.showInterstitialAd = exitAdConfigure.isShowInterstitialAd();
        this.showRateDialog = exitAdConfigure.isShowRateDialog();
        this.showExitDialog = exitAdConfigure.isShowExitDialog();
        this.leavingDialogDuration = exitAdConfigure.getLeavingDialogDuration();
        this.blackTheme = exitAdConfigure.isBlackTheme();
        this.largeIcon = exitAdConfigure.isLargeIcon();
        this.showLeavingText = exitAdConfigure.isShowLeavingText();
        this.showRateGift = exitAdConfigure.isShowRateGift();
    }

    public TestExitAdConfigure() {
    }

    protected TestExitAdConfigure(Parcel in) {
        name = in.readString();
        showInterstitialAd = in.readByte() != 0;
        showRateDialog = in.readByte() != 0;
        showExitDialog = in.readByte() != 0;
        // The only int in the sequence. A read out of order would pick up another field's value.
        leavingDialogDuration = in.readInt();
        blackTheme = in.readByte() != 0;
        largeIcon = in.readByte() != 0;
        showLeavingText = in.readByte() != 0;
        showRateGift = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TestExitAdConfigure{" +
                "mName='" + name + '\'' +
                ", mShowInterstitialAd=" + showInterstitialAd +
                ", mShowRateDialog=" + showRateDialog +
                ", mShowExitDialog=" + showExitDialog +
                ", mLeavingDialogDuration=" + leavingDialogDuration +
                ", mBlackTheme=" + blackTheme +
                ", mLargeIcon=" + largeIcon +
                ", mShowLeavingText=" + showLeavingText +
                ", mShowRateGift=" + showRateGift +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the parcel constructor field for field; the name goes first and may be null.
        dest.writeString(name);
        dest.writeByte((byte) (showInterstitialAd ? 1 : 0));
        dest.writeByte((byte) (showRateDialog ? 1 : 0));
        dest.writeByte((byte) (showExitDialog ? 1 : 0));
        dest.writeInt(leavingDialogDuration);
        dest.writeByte((byte) (blackTheme ? 1 : 0));
        dest.writeByte((byte) (largeIcon ? 1 : 0));
        dest.writeByte((byte) (showLeavingText ? 1 : 0));
        dest.writeByte((byte) (showRateGift ? 1 : 0));
    }

    /**
     * Used by the platform to rebuild the object, and arrays of it, from a parcel.
     */
    public static final Creator<TestExitAdConfigure> CREATOR = new Creator<TestExitAdConfigure>() {
        @Override
        public TestExitAdConfigure createFromParcel(Parcel in) {
            return new TestExitAdConfigure(in);
        }

        @Override
        public TestExitAdConfigure[] newArray(int size) {
            return new TestExitAdConfigure[size];
        }
    };

}
