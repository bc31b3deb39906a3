package com.google.zxing.client.android.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

/**
 * The scan screen keeps the display on; after five minutes without a scan this lets it go off
 * again as usual, until the next scan or resume.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idleTask = new Runnable() {
        @Override
        public void run() {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    /**
     * A scan (or a resume) keeps the display on and starts the countdown again.
     */
    public void onActivity() {
        handler.removeCallbacks(idleTask);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler.postDelayed(idleTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(idleTask);
    }

    public void shutdown() {
        onPause();
    }
}
