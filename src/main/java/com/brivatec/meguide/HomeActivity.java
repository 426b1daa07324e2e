/*
 * Home screen that wires each feature button to its listener, restores saved login tokens into
 * OfflineDataLoader's static fields, and posts startup commands to the loader's worker handler. It
 * registers a static UpdateMessageHandler as the loader's UI handler in onCreate and again in
 * every onResume, so loader updates come back to this screen. Login results arrive through
 * onActivityResult, which saves the loader's tokens to preferences and opens the user centre.
 * Leaving takes two Back presses: the second one sends the user to the launcher and ends the
 * process.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.brivatec.ads.MeGuideAdsLayout;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.users.MeGuideUsersCenterActivity;

public class HomeActivity extends Activity {

	private View.OnClickListener userClickListener = new HomeUserClickListener(
			this);
	private View.OnClickListener meguideClickListener = new HomeScenicListClickListener(
			this);

	private View.OnClickListener footprintClickListener = new HomeFootprintClickListener(
			this);

	private View.OnClickListener questionClickListener = new HomeQuestionClickListener(
			this);
	ImageView homeBackground;

	/**
	 * Static so the same handler instance can be registered with OfflineDataLoader again each time
	 * this screen resumes.
	 */
	public static UpdateMessageHandler statusListener = null;
	/**
	 * Set by the first Back press and never cleared, so every later Back press exits.
	 */
	boolean backPressed = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 770 reacts to any result except 4, and request 771 only to result 0. Both save
		// the loader's current tokens and user name under meguide_userInfo, then open the user
		// centre with request code 774, which this method does not handle.
		switch (requestCode) {
		case 770:
			if (resultCode != 4) {
				SharedPreferences.Editor editor = getSharedPreferences(
						"meguide_userInfo", MODE_PRIVATE).edit();
				editor.putString("access_token",
						OfflineDataLoader.accessToken);
				editor.putString("user",
						OfflineDataLoader.loggedInUserName);
				editor.putString("refresh_token",
						OfflineDataLoader.refreshToken);
				// commit writes synchronously, so the values are stored before the next screen
				// starts.
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(this, MeGuideUsersCenterActivity.class);
				this.startActivityForResult(intent, 774);
			}
			break;
		case 771:
			if (resultCode == 0) {
				SharedPreferences.Editor editor = getSharedPreferences(
						"meguide_userInfo", MODE_PRIVATE).edit();
				editor.putString("access_token",
						OfflineDataLoader.accessToken);
				editor.putString("user",
						OfflineDataLoader.loggedInUserName);
				editor.putString("refresh_token",
						OfflineDataLoader.refreshToken);
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(this, MeGuideUsersCenterActivity.class);
				this.startActivityForResult(intent, 774);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉头部导航栏

		setContentView(R.layout.home);
		// ShareSDK is started here and stopped in onDestroy.
		ShareSDK.initSDK(this);

		Button btn = (Button) this.findViewById(R.id.home_meguide_button);
		btn.setOnClickListener(meguideClickListener);
		btn = (Button) this.findViewById(R.id.home_user_button);
		btn.setOnClickListener(userClickListener);
		btn = (Button) this.findViewById(R.id.home_footprint_button);
		btn.setOnClickListener(footprintClickListener);
		btn = (Button) this.findViewById(R.id.home_question_button);
		btn.setOnClickListener(questionClickListener);
		homeBackground = (ImageView) this.findViewById(R.id.home_bg_icon);

		btn = (Button) this.findViewById(R.id.home_hotel_button);
		btn.setOnClickListener(new HomeHotelClickListener(this));
		btn = (Button) this.findViewById(R.id.home_plane_button);
		btn.setOnClickListener(new HomeFlightClickListener(this));
		btn = (Button) this.findViewById(R.id.home_scenic_button);
		btn.setOnClickListener(new HomeScenicTicketClickListener(this));
		btn = (Button) this.findViewById(R.id.home_gonglve_button);
		btn.setOnClickListener(new HomeTravelClickListener(this));
		btn = (Button) this.findViewById(R.id.home_rental_button);
		btn.setOnClickListener(new CarRentalClickListener(this));
		btn = (Button) this.findViewById(R.id.home_shake_button);
		btn.setOnClickListener(new HomeShakeClickListener(this));
		OfflineDataLoader.setUiHandler(statusListener = new UpdateMessageHandler(
				this));// 保存Handler
		// 读配置文件中保存的用户登录信息
		SharedPreferences mSharedPreferences = getSharedPreferences(
				"meguide_userInfo", MODE_PRIVATE);
		// Each stored value is copied only when it is non-empty and not the literal text "null". A
		// cleared or never-set entry therefore leaves the loader's current value unchanged.
		String temp = mSharedPreferences.getString("access_token", "");
		if (!(temp == null || temp.equals("") || temp.equals("null"))) {
			OfflineDataLoader.accessToken = temp;
		}
		temp = mSharedPreferences.getString("user", "");
		if (!(temp == null || temp.equals("") || temp.equals("null"))) {
			OfflineDataLoader.loggedInUserName = temp;
		}
		temp = mSharedPreferences.getString("refresh_token", "");
		if (!(temp == null || temp.equals("") || temp.equals("null"))) {
			OfflineDataLoader.refreshToken = temp;
		}
		// Posts commands 61, 68, 45 and later 21 to the worker handler as separate messages that
		// carry only a "cmd" integer, queued in that order.
		Message msg = OfflineDataLoader.getWorkerHandler()
				.obtainMessage();
		Bundle bnd = new Bundle();
		bnd.putInt("cmd", 61);
		msg.setData(bnd);
		msg.sendToTarget();
		Message msg1 = OfflineDataLoader.getWorkerHandler()
				.obtainMessage();
		Bundle bnd1 = new Bundle();
		bnd1.putInt("cmd", 68);
		msg1.setData(bnd1);
		msg1.sendToTarget();
		Message msg2 = OfflineDataLoader.getWorkerHandler()
				.obtainMessage();
		Bundle bnd2 = new Bundle();
		bnd2.putInt("cmd", 45);
		msg2.setData(bnd2);
		msg2.sendToTarget();
		MeGuideAdsLayout adsLayout = (MeGuideAdsLayout) this
				.findViewById(R.id.home_hint_ads);
		// Clears the shared running flag before starting the ads; onDestroy clears it again.
		MeGuideAdsLayout.running = false;
		adsLayout.startAds(this);
        Message msg3 = OfflineDataLoader.getWorkerHandler().obtainMessage();
        Bundle bnd3 = new Bundle();
        bnd3.putInt("cmd", 21);
        msg3.setData(bnd3);
        msg3.sendToTarget();

	}

	@Override
	protected void onDestroy() {
		findViewById(R.id.home_hint_ads);
		MeGuideAdsLayout.running = false;
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean Flag = false;
		// Back is never passed to the superclass. The first press only shows a toast; the second
		// goes to the home screen and then calls System.exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backPressed == false) {
				backPressed = !backPressed;
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
			} else {
     			final Intent intent = new Intent(Intent.ACTION_MAIN);
     			intent.addCategory(Intent.CATEGORY_HOME);
     			startActivity(intent);
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myUid());
			}
		} else {
			// Other keys get the default handling, and its result is returned.
			Flag = super.onKeyDown(keyCode, event);
		}
		return Flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the static handler again so loader messages reach this screen after the user
		// comes back to it.
		OfflineDataLoader.setUiHandler(statusListener);
	}
}
