/*
 * Shows the current pick count on the picker's confirm button; for example, a count of 2 gives the
 * label 完成(2).
 */
package com.brivatec.media;

/**
 * 图片选择列表的图片数量改变监听器
 */
final class ImageGridCountListener implements ImageGridCountCallback {

    final ImageGridActivity activity;

    ImageGridCountListener(ImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionCountChanged(int count) {
        activity.confirmButton.setText("完成(" + count + ")");
    }
}
