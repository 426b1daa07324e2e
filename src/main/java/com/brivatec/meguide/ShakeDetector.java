/*
 * Listens to the default accelerometer at game rate and turns successive readings into a shake
 * signal. At most once every 80 ms, it compares the new x, y and z values with the previous ones
 * and calls the ShakeCallback when the scaled rate of change reaches 4000. The constructor
 * registers at once, so readings can arrive before setListener is called; unregister stops the
 * readings and register starts them again.
 */
package com.brivatec.meguide;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * 晃动监听流程类
 * 
 *
 */
public final class ShakeDetector implements SensorEventListener {
	private static String TAG = "ShakeListener";
	/* 
	 * 感应所需类和属性实例
	 */
	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeCallback listener;
	/**
	 * Starts at 0, so the first reading passes the 80 ms gate and is compared with stored values
	 * of 0.
	 */
	private long lastUpdateTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	/**
	 * 构造函数
	 * @param context 环境上线文
	 */
	public ShakeDetector(Context context) {
		this.context = context;
		// Listening begins during construction, before any listener has been set.
		register();
	}
	
	/**
	 * 启动传感器监听
	 */
	public final void register() {
		// 获得传感器管理器
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			// 获得加速度传感器
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// Without an accelerometer nothing is registered, so onShake is never called.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	/**
	 * 设置相应监听回调程序
	 * @param listener 相应监听回调
	 */
	public final void setListener(ShakeCallback listener){
		this.listener = listener;
	}
	
	/**
	 * 注销传感器监听
	 */
	public final void unregister() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * 通过传感器获得数据并判断
	 * @param event 事件
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {
		// 现在检测时间
		long currentUpdateTime = System.currentTimeMillis();
		// 两次检测的时间间隔
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// 判断是否达到了检测时间间隔
		if (timeInterval < 80)
			return;
		// 现在的时间变成last时间
		lastUpdateTime = currentUpdateTime;

		// 获得x,y,z坐标
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// 获得x,y,z的变化值
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		// 将现在的坐标变成last坐标
		lastX = x;
		lastY = y;
		lastZ = z;

		// Speed is the change magnitude per millisecond times 10000. For example, deltas of 3, 4
		// and 0 over 100 ms give 5/100*10000 = 500, which is neither logged nor a shake; a
		// magnitude of 40 over 100 ms gives 4000 and calls onShake.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ)
				/ timeInterval * 10000;
		// 达到速度阀值
		if (speed > 500) {
			Log.v(TAG, "speed = " + speed);
		}
		if (speed >= 4000) {
			listener.onShake();
		}
	}
}
