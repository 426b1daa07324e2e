/*
 * Splash screen that reads isFirstIn from the first_pref preferences (true when never saved) and
 * after 3000 ms sends SplashHandler message 1000 for a returning user or 1001 for a first start;
 * goHome and goGuide finish the splash so Back does not return to it.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
	boolean isFirstIn = false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);// 载入启动界面布局
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
			splashHandler.sendEmptyMessageDelayed(1000, 3000);// 已启动过
		} else{// 第一次启动
	        splashHandler.sendEmptyMessageDelayed(1001, 3000); 
		}
    }
	
	/**
	 * Field initialisers run at construction, so this handler exists before onCreate uses it even
	 * though it is declared below.
	 */
	private Handler splashHandler = new SplashHandler(this);

	static void goHome(SplashActivity activity) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
		activity.finish();
	}

	static void goGuide(SplashActivity activity) {
		activity.startActivity(new Intent(activity, GuideActivity.class));
		activity.finish();
	}
}
