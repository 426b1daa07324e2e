/*
 * Opens the login page on top of the photo share page. It neither finishes the share page nor
 * waits for a result, so the share page stays on the stack underneath.
 */
package com.brivatec.media;

import android.content.Intent;
import android.view.View;

import com.brivatec.users.MeGuideUsersLoginActivity;

/**
 * 登录按钮监听器<br/>
 * 跳转到登录界面<br/>
 */
final class PhotoShareLoginListener implements View.OnClickListener {

	final MeGuidePhotoShareActivity activity;

	PhotoShareLoginListener(MeGuidePhotoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MeGuideUsersLoginActivity.class);
		activity.startActivity(intent);
	}
}
