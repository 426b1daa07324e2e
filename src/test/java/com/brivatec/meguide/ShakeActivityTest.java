/*
 * Tests ShakeActivity's shake detection with a simulated accelerometer and vibrator. move sends
 * two readings 100 ms apart, and a large enough change makes the screen vibrate with a fixed
 * pattern. While the screen asks the server for a picture and title, it also stops listening to
 * the sensor. It listens again once the reply or the failure has updated the screen. Leaving the
 * screen during a shake must stop the vibration and leave NetDataLoader's UI handler set to
 * OfflineDataLoader's worker handler.
 */
package com.brivatec.meguide;

import static com.brivatec.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import com.brivatec.TestBackend;
import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
	private ActivityController<ShakeActivity> controller;
	private ShakeActivity shake;
	private Sensor accelerometer;
	private ShadowSensorManager sensors;
	private ShadowVibrator vibrator;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		MeguideTests.playSounds();
		Context app = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		// The accelerometer is added before the activity is built so the activity finds it and
		// registers shakeHelper.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		controller = Robolectric.buildActivity(ShakeActivity.class).setup();
		shake = controller.get();
	}

	@After
	public void tearDown() {
		// One test destroys the activity itself and clears controller, so the null check prevents
		// a second destroy.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Two readings at least 100 ms apart (the detector reads the real clock): a change of 20 gives a
	 * speed of 2500 at most, a change of 600 at least 4000 unless the machine stalls for 1.5 s.
	 */
	private void move(float change) throws InterruptedException {
		Thread.sleep(100);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { 0, 0, 0 }).build());
		Thread.sleep(100);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { change, 0, 0 }).build());
	}

	@Test
	public void aShakeVibratesAndShowsTheServersPictureAndTitle() throws Exception {
		assertTrue(sensors.hasListener(shake.shakeHelper));
		// A change of 20 stays below the shake speed, so nothing vibrates.
		move(20);
		assertFalse(vibrator.isVibrating());

		move(600);
		assertTrue(vibrator.isVibrating());
		// The pattern is 500 on, 200 off, 500 on, 200 off.
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, vibrator.getPattern());
		// The sensor listener is removed while the request runs, so further shaking does nothing.
		assertFalse(sensors.hasListener(shake.shakeHelper));

		// Once the reply is shown, the vibration has ended and the listener is registered again.
		waitFor("the shake picture", () -> shake.shakeImageContent.getVisibility() == View.VISIBLE);
		assertTrue(shake.titleView.getText().length() > 0);
		assertEquals(View.INVISIBLE, shake.shakeImage.getVisibility());
		assertFalse(vibrator.isVibrating());
		assertTrue(sensors.hasListener(shake.shakeHelper));
	}

	@Test
	public void aFailedRequestResetsTheScreenAndListensAgain() throws Exception {
		String server = AppConfig.baseUrl;
		// A leftover title makes the reset visible when it clears.
		shake.titleView.setText("上次的结果");
		// baseUrl is static, so the finally block restores it even if the wait fails; otherwise
		// later tests would use this address.
		AppConfig.baseUrl = "http://127.0.0.1:9";
		try {
			move(600);
			assertTrue(vibrator.isVibrating());
			waitFor("the reset", () -> shake.titleView.getText().length() == 0);
		} finally {
			AppConfig.baseUrl = server;
		}
		assertEquals(View.VISIBLE, shake.shakeImage.getVisibility());
		assertEquals(View.INVISIBLE, shake.shakeImageContent.getVisibility());
		assertFalse(vibrator.isVibrating());
		assertTrue(sensors.hasListener(shake.shakeHelper));
	}

	@Test
	public void leavingDuringAShakeStopsTheVibrationAndGivesTheRepliesBack() throws Exception {
		move(600);
		assertTrue(vibrator.isVibrating());
		// Destroys the screen while the request is still pending; clearing controller keeps
		// tearDown from destroying it again.
		controller.pause().stop().destroy();
		controller = null;
		assertFalse(vibrator.isVibrating());
		// After destroy, NetDataLoader's UI handler is the same object as OfflineDataLoader's
		// worker handler.
		assertSame(OfflineDataLoader.getWorkerHandler(), NetDataLoader.getUiHandler());
	}
}
