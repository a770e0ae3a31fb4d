/*
 * Detects shakes from accelerometer readings and calls the registered OnShakeListener.
 * Construction registers the listener with the sensor service right away; stop unregisters it.
 * Each accepted reading is compared with the previous one: readings less than 70 ms after the last
 * accepted one are skipped, and the change in the three axes divided by elapsed time gives a speed
 * checked against the threshold. The last values and time are the only state kept between events.
 */
package com.w.android.csl.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度变化够快时回调onShake
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，摇晃速度达到这个值时算作一次摇一摇
	private static final int SPEED_THRESHOLD = 3000;
	// 两次检测的最小时间间隔（毫秒）
	private static final int UPDATE_INTERVAL_TIME = 70;
	private SensorManager sensorManager;
	private Context mContext;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;

	/**
	 * Registration starts in the constructor, so the caller must call stop to release the sensor.
	 */
	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	// 注册加速度传感器
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
	}

	// 停止检测
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	/**
	 * 速度 = 两次读数之差的长度 / 间隔毫秒 * 10000
	 */
	public void onSensorChanged(SensorEvent event) {
		// Sensor timestamps are nanoseconds; dividing by 1,000,000 gives milliseconds for the
		// interval check.
		long currentUpdateTime = event.timestamp / 1000000;
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// A skipped reading does not update lastUpdateTime or the last values, so the next one is
		// measured from the last accepted reading.
		if (timeInterval < UPDATE_INTERVAL_TIME)
			return;
		lastUpdateTime = currentUpdateTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// On the very first accepted event lastUpdateTime is 0, so the interval is huge and the
		// speed comes out near zero even though lastX, lastY and lastZ start at 0.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// Example: a change of (3, 4, 0) has length 5; over 100 ms that is 5 / 100 * 10000 = 500,
		// below 3000, while a length of 30 over 100 ms gives exactly 3000 and fires.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD) {
			// setOnShakeListener must have been called before a fast enough reading, or this call
			// throws NullPointerException.
			onShakeListener.onShake();
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		public void onShake();
	}
}
