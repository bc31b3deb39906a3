// Stand-in for the ad service's test snapshot of its other settings: this stand-in has none, so
// the snapshot carries no fields.
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;

public class TestOtherConfigure implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public String toString() {
        return "TestOtherConfigure{}";
    }

    public static final Creator<TestOtherConfigure> CREATOR = new Creator<TestOtherConfigure>() {
        @Override
        public TestOtherConfigure createFromParcel(Parcel in) {
            return new TestOtherConfigure();
        }

        @Override
        public TestOtherConfigure[] newArray(int size) {
            return new TestOtherConfigure[size];
        }
    };
}
