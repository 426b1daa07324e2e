/*
 * On click, opens MeGuideScenicListActivity from the home screen; unlike the booking buttons, it
 * runs no network test first.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.view.View;

import com.brivatec.introduce.MeGuideScenicListActivity;

/**
 * 选择景点列表监听类
 * 
 *
 */
final class HomeScenicListClickListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeScenicListClickListener(HomeActivity la){
		this.activity = la;
	}
	
	@Override
	public final void onClick(View v) {
		/**
		 * 显示景点列表界面
		 */
		Intent scenicListIntent = new Intent();
		// The intent carries no extras, so the list screen receives no selection from here.
		scenicListIntent.setClass(activity, MeGuideScenicListActivity.class);
		activity.startActivity(scenicListIntent);
	}
}
