/*
 * On click, stores false for "isFirstIn" in the private "first_pref" preferences, then starts
 * HomeActivity and finishes the guide activity so the back button does not return to it.
 */
package com.brivatec.meguide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * 
 * 启动指导按钮监听
 * 
 */
final class GuideStartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;
		
	GuideStartClickListener(GuidePagerAdapter pa){
		this.adapter = pa;
	}

	@Override
	public final void onClick(View v) {
		SharedPreferences preferences = adapter.activity.getSharedPreferences(
				"first_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit writes synchronously, so the flag is saved before the activity switch.
		editor.commit();
		Intent intent = new Intent(adapter.activity, HomeActivity.class);
		adapter.activity.startActivity(intent);
		adapter.activity.finish();
	}

}
