// Stand-in for the ad service (not rebuilt): no ad is ever shown.
package com.prisario.adv.request;

import android.app.Activity;

public class SimpleShowRequest {

    private final Activity activity;
    private Runnable onDone;

    public SimpleShowRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * No ad loads, so there is nothing to wait for.
     */
    public void setShowLoading(boolean showLoading) {
    }

    public SimpleShowRequest setOnDone(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }

    /**
     * Runs the done-callback (if any) on the main thread: at once when called there.
     */
    public void done() {
        if (onDone != null) {
            activity.runOnUiThread(onDone);
        }
    }
}
