/*
 * Passes a click on the first navigation button to show() on the layout's languageListener, and
 * does nothing while no listener is set.
 */
package com.brivatec.scenic_introduce;

import android.view.View;

/**
 * @ClassName: LanguageButtonClickListener
 * @Description: TODO(点击事件响应：第一按钮)
 * 
 */
final class LanguageButtonClickListener implements View.OnClickListener {
    final ScenicIntroduceTopNavigationLayout layout;

    LanguageButtonClickListener(ScenicIntroduceTopNavigationLayout layout) {
	this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
	// The listener is read at click time, so one set after construction still receives clicks.
	if (this.layout.languageListener != null) {
	    this.layout.languageListener.show();
	}
    }
}
