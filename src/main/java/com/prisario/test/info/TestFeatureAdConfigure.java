/*
 * Holds a snapshot of one feature-ad configuration and its id, for parceling. update always copies
 * the two base flags. It copies the four interval fields only when the configure is an
 * IntervalFeatureAdConfigure; otherwise those fields keep what they held, which is null, false and
 * 0 on a fresh object. Both parcel methods handle all seven fields in the same order.
 */
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.adv.config.FeatureAdConfigure;
import com.prisario.adv.config.IntervalFeatureAdConfigure;

public class TestFeatureAdConfigure implements Parcelable {
    private String name;
    private boolean finishActivityWhenAdOpened;
    private boolean showGiftAdWhenFailed;

    /**
     * This field and the three after it are filled only from an IntervalFeatureAdConfigure.
     */
    private String intervalClassify;
    private String intervalType;
    private boolean showInterstitialAd;
    private int defaultIntervalCount;


    public void update(String id, FeatureAdConfigure featureAdConfigure) {
        this.name = id;
        this.finishActivityWhenAdOpened = featureAdConfigure.isFinishActivityWhenAdOpened();
        this.showGiftAdWhenFailed = featureAdConfigure.isShowGiftAdWhenFailed();

        // For a plain FeatureAdConfigure the interval fields are left untouched, so values from an
        // earlier update stay in place.
        if (featureAdConfigure instanceof IntervalFeatureAdConfigure) {
            IntervalFeatureAdConfigure detail = (IntervalFeatureAdConfigure) featureAdConfigure;
            this.intervalClassify = detail.getIntervalClassify();
            this.intervalType = detail.getIntervalType();
            this.showInterstitialAd = detail.isShowInterstitialAd();
            this.defaultIntervalCount = detail.getDefaultIntervalCount();
        }
    }

    public TestFeatureAdConfigure() {
    }

    protected TestFeatureAdConfigure(Parcel in) {
        name = in.readString();
        finishActivityWhenAdOpened = in.readByte() != 0;
        showGiftAdWhenFailed = in.readByte() != 0;
        // readString returns null where a null string was written, as with an interval field that
        // was never set.
        intervalClassify = in.readString();
        intervalType = in.readString();
        showInterstitialAd = in.readByte() != 0;
        defaultIntervalCount = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TestFeatureAdConfigure{" +
                "mName='" + name + '\'' +
                ", mFinishActivityWhenAdOpened=" + finishActivityWhenAdOpened +
                ", mShowGiftAdWhenFailed=" + showGiftAdWhenFailed +
                ", mIntervalClassify='" + intervalClassify + '\'' +
                ", mIntervalType='" + intervalType + '\'' +
                ", mShowInterstitialAd=" + showInterstitialAd +
                ", mDefaultIntervalCount=" + defaultIntervalCount +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the parcel constructor reads: the name, two flags, two strings, a
        // flag, then the int count.
        dest.writeString(name);
        dest.writeByte((byte) (finishActivityWhenAdOpened ? 1 : 0));
        dest.writeByte((byte) (showGiftAdWhenFailed ? 1 : 0));
        dest.writeString(intervalClassify);
        dest.writeString(intervalType);
        dest.writeByte((byte) (showInterstitialAd ? 1 : 0));
        dest.writeInt(defaultIntervalCount);
    }

    /**
     * Looked up by name when a TestFeatureAdConfigure is read back, for example through TestData's
     * readParcelable.
     */
    public static final Creator<TestFeatureAdConfigure> CREATOR = new Creator<TestFeatureAdConfigure>() {
        @Override
        public TestFeatureAdConfigure createFromParcel(Parcel in) {
            return new TestFeatureAdConfigure(in);
        }

        @Override
        public TestFeatureAdConfigure[] newArray(int size) {
            return new TestFeatureAdConfigure[size];
        }
    };

}
