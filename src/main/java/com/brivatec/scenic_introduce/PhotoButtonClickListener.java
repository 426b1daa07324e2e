/*
 * Passes a click on the second navigation button to takePhoto, which belongs to languageListener,
 * the same listener the first button calls.
 */
package com.brivatec.scenic_introduce;

import android.view.View;

/**
 * @ClassName: PhotoButtonClickListener
 * @Description: TODO(点击事件响应：第二按钮)
 * 
 */
final class PhotoButtonClickListener implements View.OnClickListener {
    final ScenicIntroduceTopNavigationLayout layout;

    PhotoButtonClickListener(ScenicIntroduceTopNavigationLayout layout) {
	this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
	// While no listener is set, the click does nothing.
	if (this.layout.languageListener != null) {
	    this.layout.languageListener.takePhoto();
	}
    }
}
