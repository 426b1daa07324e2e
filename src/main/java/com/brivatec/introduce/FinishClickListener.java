/*
 * Closes the scenic list activity when the view it is attached to is clicked.
 */
package com.brivatec.introduce;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final MeGuideScenicListActivity activity;

    FinishClickListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
