package com.brivatec.media;

import android.view.View;

/**
 * 提交按钮监听器<br/>
 */
final class PhotoShareSubmitListener implements View.OnClickListener {

	final MeGuidePhotoShareActivity activity;

	PhotoShareSubmitListener(MeGuidePhotoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// showShare is static, so the page is passed in explicitly.
		MeGuidePhotoShareActivity.showShare(activity);
	}
}
