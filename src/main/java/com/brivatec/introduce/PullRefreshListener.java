package com.brivatec.introduce;

import com.handmark.pulltorefresh.library.i;

/**
 * Both callbacks make the identical call on scenicListView and differ in nothing else.
 */
final class PullRefreshListener implements i {

    final MeGuideScenicListActivity activity;

    PullRefreshListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.scenicListView.o();
    }

    @Override
    public final void b() {
        activity.scenicListView.o();
    }
}
