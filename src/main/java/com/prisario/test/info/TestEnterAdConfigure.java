/*
 * Holds a snapshot of one entry-ad configuration together with the id it was stored under, for
 * parceling. update copies two flags from the EnterAdConfigure and reads the enter-ad-executed
 * state from AdRequestManager at call time, so the snapshot reflects that moment and not later
 * changes. The parcel constructor reads the name and three flags in the order writeToParcel writes
 * them.
 */
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.adv.config.EnterAdConfigure;
import com.prisario.adv.request.AdRequestManager;

public class TestEnterAdConfigure implements Parcelable {

    private String name;
    private boolean finishActivityWhenAdOpened;
    /**
     * True for a new object until update copies the configured value.
     */
    private boolean showInterstitialAd = true;
    private boolean enterAdExecuted;

    public void update(String id, EnterAdConfigure enterAdConfigure) {
        // The name is the id passed in, not a value read from the configure.
        this.name = id;
        this.finishActivityWhenAdOpened = enterAdConfigure.isFinishActivityWhenAdOpened();
        this.showInterstitialAd = enterAdConfigure.isShowInterstitialAd();
        this.enterAdExecuted = AdRequestManager.isEnterAdExecuted();
    }

    public TestEnterAdConfigure() {
    }

    protected TestEnterAdConfigure(Parcel in) {
        name = in.readString();
        finishActivityWhenAdOpened = in.readByte() != 0;
        showInterstitialAd = in.readByte() != 0;
        enterAdExecuted = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TestEnterAdConfigure{" +
                "mName='" + name + '\'' +
                ", mFinishActivityWhenAdOpened=" + finishActivityWhenAdOpened +
                ", mShowInterstitialAd=" + showInterstitialAd +
                ", mEnterAdExecuted=" + enterAdExecuted +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts a null name, and readString gives null back for it.
        dest.writeString(name);
        dest.writeByte((byte) (finishActivityWhenAdOpened ? 1 : 0));
        dest.writeByte((byte) (showInterstitialAd ? 1 : 0));
        dest.writeByte((byte) (enterAdExecuted ? 1 : 0));
    }

    public static final Creator<TestEnterAdConfigure> CREATOR = new Creator<TestEnterAdConfigure>() {
        @Override
        public TestEnterAdConfigure createFromParcel(Parcel in) {
            return new TestEnterAdConfigure(in);
        }

        @Override
        public TestEnterAdConfigure[] newArray(int size) {
            return new TestEnterAdConfigure[size];
        }
    };
}
