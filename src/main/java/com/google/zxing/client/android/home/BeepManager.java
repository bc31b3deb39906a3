/*
 * Reads the vibrate and beep settings when constructed and again on each updatePrefs call. The
 * tone generator exists only while the beep setting is on and is released by close. All methods
 * synchronize on the instance, so a beep from another thread cannot overlap the generator's
 * release.
 */
package com.google.zxing.client.android.home;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import com.google.zxing.client.android.util.PreferencesUtils;

/**
 * Beeps and/or vibrates on a successful scan, as the beep and vibrate settings say.
 */
public final class BeepManager {

    /**
     * Tone length passed to startTone, in milliseconds.
     */
    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        vibrate = PreferencesUtils.getPlayVibrate();
        // Turning the beep off releases the generator, so playBeepSoundAndVibrate then only
        // vibrates.
        if (!PreferencesUtils.getPlayBeep()) {
            close();
        } else if (toneGenerator == null) {
            // The volume keys then adjust the music stream, which is the stream the tone plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
    }

    /**
     * May run on any thread.
     */
    public synchronized void playBeepSoundAndVibrate() {
        // Null while the beep setting is off or after close.
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
