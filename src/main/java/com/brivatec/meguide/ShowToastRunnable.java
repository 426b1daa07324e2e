/*
 * Shows the given text on the activity's shared toast; reusing that toast means a newer message
 * replaces the text of one still visible.
 */
package com.brivatec.meguide;

/**
 * 显示 toast 的 runnable
 *
 */
final class ShowToastRunnable implements Runnable {
	private final String text;

	final MeGuideQuestionListActivity activity;

	ShowToastRunnable(MeGuideQuestionListActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public final void run() {
		activity.toast.setText(text);
		activity.toast.show();
	}

}
