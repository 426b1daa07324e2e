/*
 * Both pull gestures end at once without loading anything new.
 */
package com.brivatec.introduce;

import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    final MeGuideScenicListActivity activity;

    PullRefreshListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Without this call, the refresh indicator on the list would stay visible.
        activity.scenicListView.onRefreshComplete();
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        activity.scenicListView.onRefreshComplete();
    }
}
