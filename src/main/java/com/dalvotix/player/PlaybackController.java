/*
 * Detects shakes from accelerometer readings and calls the listener's onFinished once for each
 * shake. registerSensor starts delivering readings to onSensorChanged, which compares each reading
 * with the one before it. unregisterSensor stops delivery and forgets the last reading, so a
 * reading from before the pause is never compared with a new one.
 */
package com.dalvotix.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度突变时回调.
 */
public final class PlaybackController implements SensorEventListener {
	/** 两次读数之差超过此值(m/s²)算一次摇动. */
	private static final float SHAKE_THRESHOLD = 15f;
	/** 两次摇动的最小间隔(ms). */
	private static final long SHAKE_INTERVAL = 1000L;

	private SensorManager sensorManager;
	private Callback shakeListener;
	private float lastX, lastY, lastZ;
	private boolean hasLast = false;
	private long lastShake = 0;

	public PlaybackController(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setShakeListener(Callback listener) {
		this.shakeListener = listener;
	}

	public void registerSensor() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null)
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
		hasLast = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		if (hasLast) {
			// Adds the absolute change on all three axes. For example, a move from (0, 0, 9.8) to
			// (10, 6, 9.8) gives 16, which is above the threshold of 15.
			float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
			long now = System.currentTimeMillis();
			// A strong change within one second of the last counted shake is ignored.
			if (delta > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL) {
				lastShake = now;
				if (shakeListener != null)
					shakeListener.onFinished();
			}
		}
		lastX = x;
		lastY = y;
		lastZ = z;
		// The first reading after registering only sets the baseline.
		hasLast = true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
