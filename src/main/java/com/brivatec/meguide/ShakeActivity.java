/*
 * Shake screen: a ShakeDetector reports shakes to ShakeRequestCallback, and startShake runs a
 * repeating vibration while ShakeRunnable works on a background thread. While the screen is open,
 * ShakeResultHandler replaces OfflineDataLoader's worker as NetDataLoader's UI handler so network
 * results come here, and onDestroy hands that role back.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;

public class ShakeActivity extends Activity {

	/**
	 * Read once at class load. If AppConfig.screenWidth is still 0 then, both values stay 0.
	 * placeholderHeight is 1.5 × width, e.g. 1080 gives 1620.
	 */
	static int screenWidth = AppConfig.screenWidth;
	static int placeholderHeight = ((screenWidth * 3) / 2);

	ShakeDetector shakeHelper = null;
	Vibrator vibrator;

	ImageView shakeImage;
	ImageView shakeImageContent;
	TextView titleView;

	Handler handler;
	ShakeResultHandler resultHandler = new ShakeResultHandler(this);

	static String logTag = "ShakeActivity";
	static String shakeTitle = null;
	static String shakeImageUrl = null;

	MediaPlayer.OnCompletionListener completionListener = new ShakeCompletionListener(this);

	/**
	 * The pattern is 500 ms off, 200 ms on, 500 ms off, 200 ms on, and repeat index 0 loops it
	 * until vibrator.cancel() runs in onDestroy.
	 */
	public final void startShake() {
		vibrator.vibrate(new long[] {
				500, 200, 500, 200
		}, 0);
		Thread t = new Thread(new ShakeRunnable(this));
		t.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);

		vibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);

		shakeHelper = new ShakeDetector(this);
		shakeHelper.setListener(new ShakeRequestCallback(this));

		Button backButton = (Button)findViewById(R.id.users_activity_return_button);
		backButton.setOnClickListener(new ShakeFinishClickListener(this));

		shakeImage = (ImageView)findViewById(R.id.shakeImage);
		shakeImageContent = (ImageView)findViewById(R.id.shakeImageContent);
		titleView = (TextView)findViewById(R.id.image_title);

		// Reinstalls resultHandler as NetDataLoader's UI handler, sleeping 100 ms on the UI
		// thread, until the getter is non-null. This replaces the handler BrivatecApp installed.
		while(true) {
			NetDataLoader.setUiHandler(resultHandler);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (NetDataLoader.getUiHandler() != null)
				break;
		}
		handler = NetDataLoader.getLoopHandler();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shakeHelper != null)
			shakeHelper.unregister();
		// 停止振动，并把网络数据的UI Handler交还给 OfflineDataLoader（摇一摇的结果不再回到本页面）
		vibrator.cancel();
		NetDataLoader.setUiHandler(OfflineDataLoader.getWorkerHandler());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity and returns false, so the key event is reported as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}
