/*
 * Wires up the app's ad layer. initAds turns the app wall off, configures the AdManager singleton
 * with two activity filters and six ad keys, and then starts loading. The other methods forward
 * pause, load and show requests to that same singleton. A static flag lets a caller request one
 * app-open ad, which is shown on the next onResume or showPendingAd call and then cleared.
 */
package com.prisario.barcodescan.ads;

import android.app.Activity;
import android.content.Context;

import com.google.zxing.client.android.home.MainActivity;
import com.prisario.adv.AdConfiguration;
import com.prisario.adv.AdManager;
import com.prisario.adv.callback.AdActivityCondition;
import com.prisario.adv.request.ExitShowRequest;
import com.prisario.adv.request.GroupShowRequest;
import com.prisario.adv.request.SimpleShowRequest;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.callback.ActivityCondition;
import com.prisario.barcodescan.activity.base.BaseActivity;
import com.lb.library.LogUtil;

public class AdHelper {

    /**
     * Shared by all activities; set by setPendingAdShow and read and cleared by showPendingAd.
     */
    private static boolean pendingAdShow;

    /**
     * Runs setup in a fixed order: app wall, AdManager configuration, ad keys, optional debug
     * mode, then loadAds.
     */
    public static void initAds(Context context) {
        AppWallManager appWallManager = AppWallManager.getInstance();
        AppWallConfig appWallConfig = new AppWallConfig();
        appWallConfig.setEnabled(false);
        appWallManager.init(context, appWallConfig);

        // Matches only MainActivity instances and is passed to AdConfiguration as its activity
        // condition.
        ActivityCondition mainCondition = new ActivityCondition() {
            @Override
            public boolean matches(Activity activity) {
                return activity instanceof MainActivity;
            }
        };
        AdConfiguration config = new AdConfiguration();
        config.setActivityCondition(mainCondition);
        // Matches any BaseActivity, so every subclass of it passes as well.
        config.setAdActivityCondition(new AdActivityCondition() {
            @Override
            public boolean matches(Activity activity) {
                return activity instanceof BaseActivity;
            }
        });
        AdManager.getInstance().init(context, config);
        AdManager.getInstance().setAdKeys("ADMOB_INTERSTITIAL_MAIN", "ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_INTERSTITIAL_EXIT", "ADMOB_APP_OPEN", "ADMOB_NATIVE");
        // Debug mode is switched on only when LogUtil.DEBUG is true.
        if (LogUtil.DEBUG) {
            AdManager.getInstance().enableDebug();
        }

        loadAds(context);
    }

    public static void pauseAds(Context context) {
        AdManager.getInstance().pause(context);
    }

    public static void loadAds(Context context) {
        AdManager.getInstance().load(context);
    }

    public static void setPendingAdShow(boolean pending) {
        pendingAdShow = pending;
    }

    public static void showFeatureAd(Activity activity, Runnable done) {
        AdManager adManager = AdManager.getInstance();
        // The done callback travels with the request and is handed to AdManager.show under the
        // features key.
        GroupShowRequest request = new GroupShowRequest(activity, "tools", "extra").setOnDone(done);
        request.setMode(2);
        adManager.show("ADMOB_INTERSTITIAL_FEATURES", request);
    }

    public static void showMainAd(Activity activity, Runnable done) {
        AdManager adManager = AdManager.getInstance();
        SimpleShowRequest request = new SimpleShowRequest(activity);
        // The main interstitial shows a loading indicator, while the exit ad below turns it off.
        request.setShowLoading(true);
        request.setOnDone(done);
        adManager.show("ADMOB_INTERSTITIAL_MAIN", request);
    }

    public static void showExitAd(Activity activity, Runnable done) {
        AdManager adManager = AdManager.getInstance();
        ExitShowRequest request = new ExitShowRequest(activity);
        request.setShowLoading(false);
        request.setOnDone(done);
        adManager.show("ADMOB_INTERSTITIAL_EXIT", request);
    }

    /**
     * Back presses go straight to the exit interstitial with the same callback.
     */
    public static void handleBackPressed(Activity activity, Runnable done) {
        showExitAd(activity, done);
    }

    public static void onResume(Activity activity) {
        showPendingAd(activity);
    }

    // Shows the ad only once after setPendingAdShow(true)
    public static void showPendingAd(Activity activity) {
        if (pendingAdShow) {
            // The flag is cleared before showOpenAd runs, so a second call right after does
            // nothing until setPendingAdShow(true) is called again.
            pendingAdShow = false;
            AdManager.getInstance().showOpenAd(activity, null);
        }
    }
}
