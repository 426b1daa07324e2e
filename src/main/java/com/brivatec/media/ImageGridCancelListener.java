/*
 * Closes the picker with result code 65535 instead of RESULT_OK. ImageUtils.paths is not touched,
 * so the picks made in the grid are not added to it.
 */
package com.brivatec.media;

import android.view.View;

/**
 * 选择图片的取消按钮监听器
 */
final class ImageGridCancelListener implements View.OnClickListener {

    final ImageGridActivity activity;

    ImageGridCancelListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(65535);
        activity.finish();
    }
}
