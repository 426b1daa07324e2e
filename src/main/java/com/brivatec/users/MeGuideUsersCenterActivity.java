/*
 * Shows the user center inside the layout of the MeGuideUsersActivity superclass: an avatar
 * header, a menu list and register and login buttons. onCreate saves the current tokens to
 * preferences when a real access token exists, registers readyCallback as NetDataLoader's UI
 * handler and posts a showMe request (command 19) on the loop handler. Other screens, such as
 * MeGuideUserInfoActivity, register their own UI handler, so this screen registers readyCallback
 * again in onResume and before handling each activity result. A result for request 13 with code 0
 * reloads the profile.
 */
package com.brivatec.users;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.meguide.CircleImageView;
import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MeGuideUsersCenterActivity extends MeGuideUsersActivity {
	private static String tag = "MeGuideUsersCenterActivity";
	UsersCenterListAdapter adapter = null;
	Handler loopHandler;
	String defaultBirthday = "2015-01-01 18:00:00";
	UsersCenterHandler readyCallback = new UsersCenterHandler(this);
	CircleImageView avatarView;
	ListView listView;
	boolean refreshNeeded = false;
	String nickname = null;
	String avatar = null;
	String sign = null;
	String birthday = null;
	String gender = null;
	String phone = null;
	String phoneStatus = null;
	String email = null;
	String emailStatus = null;

	/**
	 * Given to UsersCenterListAdapter in onCreate.
	 */
	private UsersCenterItemCallback itemListener = new CenterMenuListener(this);

	static void markRefreshNeeded(MeGuideUsersCenterActivity activity) {
		activity.refreshNeeded = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This screen's replies go to readyCallback, not to the requestTask the superclass sets.
		NetDataLoader.setUiHandler(readyCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When returning from another screen, onActivityResult runs before onResume, so
		// readyCallback is registered again here first, retrying every 100 ms until the UI handler
		// is non-null.
		do {
			NetDataLoader.setUiHandler(readyCallback);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (NetDataLoader.getUiHandler() == null);

		loopHandler = NetDataLoader.getLoopHandler();
		switch (requestCode) {

		// resultCode 0 is Activity.RESULT_CANCELED; only then is the profile requested again with
		// command 19 and the current access token, and any other code or request just goes on to
		// super.
		case 13: {
			if (resultCode == 0) {
				Message msg = loopHandler.obtainMessage();
				Bundle data2 = new Bundle();
				data2.putInt("cmd", 19);
				data2.putString("url", AppConfig.baseUrl + "/app/member/center");
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("do", "showMe"));
				params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				ArrayList temp = new ArrayList();
				temp.add(params);
				data2.putParcelableArrayList("list", temp);
				msg.setData(data2);
				msg.sendToTarget();
			}
			break;

		}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout childContent = (LinearLayout) findViewById(R.id.users_activity_content_ll);
		LayoutInflater.from(this).inflate(R.layout.users_center, childContent, true);

		avatarView = (CircleImageView) findViewById(R.id.headIV);
		Button optionButton = ((Button) findViewById(R.id.users_activity_option_button));
		// The superclass's option button becomes the register button on this screen.
		optionButton.setText("注册");
		optionButton.setOnClickListener(new OpenRegisterClickListener(this));
		Button loginButton = (Button) findViewById(R.id.users_center_login_button);
		loginButton.setOnClickListener(new OpenLoginClickListener(this));
		// A null, empty or literal "null" token counts as not logged in and nothing is written;
		// otherwise the token, user name and refresh token are committed at once to the private
		// meguide_userInfo preferences.
		if (OfflineDataLoader.accessToken != null && !OfflineDataLoader.accessToken.equals("")
				&& !OfflineDataLoader.accessToken.equals("null")) {
			SharedPreferences prefs = getSharedPreferences(
					"meguide_userInfo", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("access_token", OfflineDataLoader.accessToken);
			editor.putString("user", OfflineDataLoader.loggedInUserName);
			editor.putString("refresh_token", OfflineDataLoader.refreshToken);
			editor.commit();
		}

		listView = (ListView) findViewById(R.id.users_center_list);
		// The adapter gets itemListener, so menu item actions go to CenterMenuListener.
		adapter = new UsersCenterListAdapter(this, itemListener);
		listView.setAdapter(adapter);

		// Same registration loop as in onActivityResult, run before the first request is posted.
		do {
			NetDataLoader.setUiHandler(readyCallback);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (NetDataLoader.getUiHandler() == null);

		// loopHandler stays null until this point, so every request from this screen waits for it.
		loopHandler = NetDataLoader.getLoopHandler();
		Message msg = loopHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("cmd", 19);
		data.putString("url", AppConfig.baseUrl + "/app/member/center");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("do", "showMe"));
		params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
		ArrayList temp = new ArrayList();
		temp.add(params);
		data.putParcelableArrayList("list", temp);
		msg.setData(data);
		msg.sendToTarget();
	}
}
