package com.google.zxing.client.android.home;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.util.PreferencesUtils;

/**
 * With the front light setting on, switches the torch on in the dark and off again in bright
 * light, as the light sensor reads.
 */
public final class AmbientLightManager implements SensorEventListener {

    private static final float TOO_DARK_LUX = 45.0f;
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    private final SensorManager sensorManager;
    private CameraManager cameraManager;
    private boolean listening;

    public AmbientLightManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Called on every resume with the current camera; listens while the setting is on.
     */
    public void start(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        boolean listen = lightSensor != null && PreferencesUtils.getFrontLightMode();
        if (listen && !listening) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI);
        } else if (!listen && listening) {
            sensorManager.unregisterListener(this);
        }
        listening = listen;
    }

    /**
     * Called on every pause or hide; the next start listens again.
     */
    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float lux = event.values[0];
        if (lux <= TOO_DARK_LUX) {
            cameraManager.setTorch(true);
        } else if (lux >= BRIGHT_ENOUGH_LUX) {
            cameraManager.setTorch(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
