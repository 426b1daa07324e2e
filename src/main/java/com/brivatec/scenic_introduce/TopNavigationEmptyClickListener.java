/*
 * Click listener whose onClick does nothing, so a view given it takes taps with no effect; the
 * stored layout is never read.
 */
package com.brivatec.scenic_introduce;

import android.view.View;

/**
 * @ClassName: TopNavigationEmptyClickListener
 * @Description: TODO(点击事件响应：无操作)
 * 
 */
final class TopNavigationEmptyClickListener implements View.OnClickListener {
    final ScenicIntroduceTopNavigationLayout layout;

    TopNavigationEmptyClickListener(ScenicIntroduceTopNavigationLayout layout) {
	this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
    }
}
