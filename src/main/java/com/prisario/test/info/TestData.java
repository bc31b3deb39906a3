/*
 * Bundles six test snapshots into one Parcelable so they travel together. Each part is written
 * with writeParcelable and read back with readParcelable in the same order, using the part's own
 * class loader so its creator can be found. Only otherConfigure is created by the no-argument
 * constructor. The other five stay null until their setters are called. For a null part,
 * writeParcelable writes a null marker, which readParcelable turns back into null.
 */
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TestData implements Parcelable {

    /**
     * Null until setAdvConfigure is called, and null again after unparceling if it was null when
     * written.
     */
    private TestAdvConfigure advConfigure;
    private TestAppWallConfigure appWallConfigure;
    private TestEnterAdConfigure enterAdConfigure;
    private TestExitAdConfigure exitAdConfigure;
    private TestFeatureAdConfigure featureAdConfigure;
    private TestOtherConfigure otherConfigure;

    public TestData() {
        // The only part given a default object; it has no setter here.
        this.otherConfigure = new TestOtherConfigure();
    }

    protected TestData(Parcel in) {
        // The class loader lets readParcelable resolve the part's creator; each read must line up
        // with the write at the same place in writeToParcel.
        advConfigure = in.readParcelable(TestAdvConfigure.class.getClassLoader());
        appWallConfigure = in.readParcelable(TestAppWallConfigure.class.getClassLoader());
        enterAdConfigure = in.readParcelable(TestEnterAdConfigure.class.getClassLoader());
        exitAdConfigure = in.readParcelable(TestExitAdConfigure.class.getClassLoader());
        featureAdConfigure = in.readParcelable(TestFeatureAdConfigure.class.getClassLoader());
        otherConfigure = in.readParcelable(TestOtherConfigure.class.getClassLoader());
    }


    public static final Creator<TestData> CREATOR = new Creator<TestData>() {
        @Override
        public TestData createFromParcel(Parcel in) {
            return new TestData(in);
        }

        @Override
        public TestData[] newArray(int size) {
            return new TestData[size];
        }
    };

    /**
     * Returns the held object itself, so changes made through it are included in the next parcel
     * write.
     */
    public TestAdvConfigure getAdvConfigure() {
        return advConfigure;
    }

    public TestAppWallConfigure getAppWallConfigure() {
        return appWallConfigure;
    }

    public TestEnterAdConfigure getEnterAdConfigure() {
        return enterAdConfigure;
    }

    public TestExitAdConfigure getExitAdConfigure() {
        return exitAdConfigure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TestFeatureAdConfigure getFeatureAdConfigure() {
        return featureAdConfigure;
    }


    public TestOtherConfigure getOtherConfigure() {
        return otherConfigure;
    }

    public void setAdvConfigure(TestAdvConfigure advConfigure) {
        this.advConfigure = advConfigure;
    }

    public void setAppWallConfigure(TestAppWallConfigure appWallConfigure) {
        this.appWallConfigure = appWallConfigure;
    }

    public void setEnterAdConfigure(TestEnterAdConfigure enterAdConfigure) {
        this.enterAdConfigure = enterAdConfigure;
    }

    public void setExitAdConfigure(TestExitAdConfigure exitAdConfigure) {
        this.exitAdConfigure = exitAdConfigure;
    }

    public void setFeatureAdConfigure(TestFeatureAdConfigure featureAdConfigure) {
        this.featureAdConfigure = featureAdConfigure;
    }

    @Override
    public String toString() {
        return "TestData{" +
                "mTestAdvConfigure=" + advConfigure +
                ", mTestAppWallConfigure=" + appWallConfigure +
                ", mTestEnterAdConfigure=" + enterAdConfigure +
                ", mTestExitAdConfigure=" + exitAdConfigure +
                ", mTestFeatureAdConfigure=" + featureAdConfigure +
                ", mTestOtherConfigure=" + otherConfigure +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the parcel constructor reads; reordering one side makes the
        // parts unparcel into the wrong fields.
        dest.writeParcelable(advConfigure, flags);
        dest.writeParcelable(appWallConfigure, flags);
        dest.writeParcelable(enterAdConfigure, flags);
        dest.writeParcelable(exitAdConfigure, flags);
        dest.writeParcelable(featureAdConfigure, flags);
        dest.writeParcelable(otherConfigure, flags);
    }
}
