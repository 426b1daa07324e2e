/*
 * Done button of the photo share page. It only finishes the activity, so it behaves the same as
 * the back button.
 */
package com.brivatec.media;

import android.view.View;

/**
 * 页面完成按钮监听器
 */
final class PhotoShareFinishListener implements View.OnClickListener {
    final MeGuidePhotoShareActivity activity;

    PhotoShareFinishListener(MeGuidePhotoShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
