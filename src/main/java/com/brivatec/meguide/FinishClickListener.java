/*
 * Closes the owning question-list activity when the view is tapped; the clicked view itself is
 * ignored.
 */
package com.brivatec.meguide;

import android.view.View;

/**
 * 结束当前页面
 *
 */
final class FinishClickListener implements View.OnClickListener {

    final MeGuideQuestionListActivity activity;

    FinishClickListener(MeGuideQuestionListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
