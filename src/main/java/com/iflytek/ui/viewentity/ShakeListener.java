/*
 * Turns accelerometer readings into shake events. start registers this listener for the default
 * accelerometer at game rate, and stop unregisters it. In between, onSensorChanged keeps the last
 * accepted reading and its time and compares each new reading taken at least 70 ms later. When the
 * scaled change reaches the threshold, it calls the OnShakeListener.
 */
package com.iflytek.ui.viewentity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between start and stop and reports a shake: a quick change of
 * the acceleration, measured over 70 ms steps, above the threshold.
 */
public class ShakeListener implements SensorEventListener {
    /** Speed, in units of the acceleration change per 10 s, above which a move counts as a shake. */
    private static final int SPEED_THRESHOLD = 3000;
    /**
     * Minimum gap in milliseconds between two compared readings; readings that come sooner are
     * dropped.
     */
    private static final int UPDATE_INTERVAL = 70;

    /**
     * Told about each shake.
     */
    public interface OnShakeListener {
        void onShake();
    }

    private final Context context;
    private SensorManager sensorManager;
    private OnShakeListener listener;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * Starts at 0, so the first reading's interval is the whole current clock time. Its speed
     * therefore comes out near zero, which keeps the first reading from firing a shake.
     */
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        this.context = context;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        // A dropped reading changes none of the saved values, so the next accepted reading is
        // compared with the last accepted one, not with the dropped one.
        if (interval < UPDATE_INTERVAL) {
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The speed is the length of the change vector divided by the interval in ms, times 10000.
        // For example, a change of 21 over 70 ms gives 21 / 70 * 10000 = 3000, which is just
        // enough to fire.
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        if (speed >= SPEED_THRESHOLD && listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
