/*
 * Opens MeGuideFootprintActivity only when OfflineDataLoader holds a logged-in user name;
 * otherwise shows a short toast asking the user to log in or register.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.footprint.MeGuideFootprintActivity;

final class HomeFootprintClickListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeFootprintClickListener(HomeActivity la){
		this.activity = la;
	}
	
	@Override
	public final void onClick(View v) {
		// A null name, an empty name and the literal text "null" all count as not logged in.
		if(OfflineDataLoader.loggedInUserName == null || OfflineDataLoader.loggedInUserName.equals("") || OfflineDataLoader.loggedInUserName.equals("null")){
			Toast.makeText(activity, "请先登录或者注册后使用！", Toast.LENGTH_SHORT).show();
		}else{
			/**
			 * 打开足迹界面，展示足迹
			 */
			Intent footprintIntent = new Intent();
			footprintIntent.setClass(activity, MeGuideFootprintActivity.class);
			activity.startActivity(footprintIntent);
		}
	}
}
