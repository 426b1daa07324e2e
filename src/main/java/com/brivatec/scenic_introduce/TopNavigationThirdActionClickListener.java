package com.brivatec.scenic_introduce;

import android.view.View;

/**
 * @ClassName: TopNavigationThirdActionClickListener
 * @Description: TODO(点击事件响应：第三按钮)
 * 
 */
final class TopNavigationThirdActionClickListener implements View.OnClickListener {
    final ScenicIntroduceTopNavigationLayout layout;

    TopNavigationThirdActionClickListener(ScenicIntroduceTopNavigationLayout layout) {
	this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
	if (this.layout.navigationListener != null) {
	    this.layout.navigationListener.onAction();
	}
    }
}
