/*
 * Passes a click on the third navigation button to onAction() on the layout's navigationListener,
 * and ignores the click while none is set.
 */
package com.brivatec.scenic_introduce;

import android.view.View;

/**
 * @ClassName: ReturnButtonClickListener
 * @Description: TODO(点击事件响应：第三按钮)
 * 
 */
final class ReturnButtonClickListener implements View.OnClickListener {
    final ScenicIntroduceTopNavigationLayout layout;

    ReturnButtonClickListener(ScenicIntroduceTopNavigationLayout layout) {
	this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
	// The listener is looked up on every click, so it can be replaced at any time.
	if (this.layout.navigationListener != null) {
	    this.layout.navigationListener.onAction();
	}
    }
}
