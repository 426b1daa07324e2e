/*
 * Back button of the photo share page: it finishes the page at once, without any prompt.
 */
package com.brivatec.media;

import android.view.View;

/**
 * 返回按钮监听器<br/>
 * 直接销毁<br/>
 */
final class PhotoShareBackListener implements View.OnClickListener {

	final MeGuidePhotoShareActivity activity;

	PhotoShareBackListener(MeGuidePhotoShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
