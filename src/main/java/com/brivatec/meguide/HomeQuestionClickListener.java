/*
 * On click, starts MeGuideQuestionListActivity from the home screen, with no network or login
 * check.
 */
package com.brivatec.meguide;

import android.content.Intent;
import android.view.View;

final class HomeQuestionClickListener implements View.OnClickListener {
	final HomeActivity activity;
	
	HomeQuestionClickListener(HomeActivity la){
		this.activity = la;
	}
	
	@Override
	public final void onClick(View v) {
		/**
		 * 进入问答列表界面
		 */
		Intent questionListIntent = new Intent();
		// setClass makes the intent explicit, aimed at that activity.
		questionListIntent.setClass(activity, MeGuideQuestionListActivity.class);
		activity.startActivity(questionListIntent);
	}
}
