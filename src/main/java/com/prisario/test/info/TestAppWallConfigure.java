/*
 * Carries two app-wall settings, copied from an AppWallConfigure, across a Parcel. appWallEnable
 * starts true until copyFrom runs, and the parcel constructor reads the two flags in the order
 * writeToParcel writes them.
 */
package com.prisario.test.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.appwall.AppWallConfigure;

public class TestAppWallConfigure implements Parcelable {

    private boolean logEnabled;
    /**
     * True for a new object until copyFrom replaces it with the configured value.
     */
    private boolean appWallEnable = true;

    public void copyFrom(AppWallConfigure config) {
        this.logEnabled = config.isLogEnabled();
        this.appWallEnable = config.isAppWallEnable();
    }

    public TestAppWallConfigure() {
    }

    protected TestAppWallConfigure(Parcel in) {
        logEnabled = in.readByte() != 0;
        appWallEnable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TestAppWallConfigure{" +
                "isLogEnabled=" + logEnabled +
                ", isAppWallEnable=" + appWallEnable +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per flag, logEnabled first, matching the read order in the parcel constructor.
        dest.writeByte((byte) (logEnabled ? 1 : 0));
        dest.writeByte((byte) (appWallEnable ? 1 : 0));
    }


    /**
     * Looked up by name when a TestAppWallConfigure is read back from a parcel.
     */
    public static final Creator<TestAppWallConfigure> CREATOR = new Creator<TestAppWallConfigure>() {
        @Override
        public TestAppWallConfigure createFromParcel(Parcel in) {
            return new TestAppWallConfigure(in);
        }

        @Override
        public TestAppWallConfigure[] newArray(int size) {
            return new TestAppWallConfigure[size];
        }
    };

}
