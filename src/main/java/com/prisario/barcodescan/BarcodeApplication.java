package com.prisario.barcodescan;

import android.app.Application;

import com.lb.library.a_2;
import com.prisario.barcodescan.ads.AdHelper;

/**
 * Gives the utility library the application context, then sets up the ads.
 */
public class BarcodeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        a_2.b().init(this);
        AdHelper.initAds(this);
    }
}
