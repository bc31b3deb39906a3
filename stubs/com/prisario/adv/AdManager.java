// Stand-in for the ad service (not rebuilt): no ad is ever shown. Every show request runs the caller's
// done-callback at once on the main thread, so each flow goes on as it would after an ad.
package com.prisario.adv;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.request.SimpleShowRequest;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdConfiguration configuration) {
    }

    public void setAdKeys(String... keys) {
    }

    public void enableDebug() {
    }

    public void pause(Context context) {
    }

    public void load(Context context) {
    }

    public void show(String key, SimpleShowRequest request) {
        request.done();
    }

    public void showOpenAd(Activity activity, Runnable onDone) {
        if (onDone != null) {
            activity.runOnUiThread(onDone);
        }
    }
}
