/*
 * Click listener that closes the TravelNoteActivity it was built with by calling finish on it; the
 * screen's back button uses it.
 */
package com.brivatec.travelnote;

import android.view.View;

/**
 * @ClassName: FinishActivityClickListener
 * @Description: TODO(界面的返回按钮处理方法：关闭界面)
 * 
 */
final class FinishActivityClickListener implements View.OnClickListener {
    final TravelNoteActivity activity;

    FinishActivityClickListener(TravelNoteActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	this.activity.finish();
    }
}
