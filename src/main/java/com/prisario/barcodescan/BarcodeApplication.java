package com.prisario.barcodescan;

import android.app.Application;

import com.lb.library.AppContext;
import com.prisario.barcodescan.ads.AdHelper;

/**
 * Gives the utility library the application context, then sets up the ads.
 */
public class BarcodeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.getInstance().init(this);
        AdHelper.initAds(this);
    }
}
