/*
 * Closes the shake screen when the view this listener is bound to is clicked.
 */
package com.brivatec.meguide;

import android.view.View;

/**
 * 点击结束本页事件处理类，返回前一个页面
 * 
 *
 */
final class ShakeFinishClickListener implements View.OnClickListener {
	/**
	 * The screen that is finished on click.
	 */
	final ShakeActivity activity;
	
	ShakeFinishClickListener(ShakeActivity la){
		this.activity = la;
	}
	
	@Override
	public final void onClick(View v) {
		// Finishing this activity returns to the previous screen.
		activity.finish();
	}
}
