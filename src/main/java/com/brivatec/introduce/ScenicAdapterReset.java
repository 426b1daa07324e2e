package com.brivatec.introduce;

import android.support.v7.widget.RecyclerView;

/**
 * Posted for cmd 58. Replaces the adapter with a new one built from the activity's listeners.
 */
final class ScenicAdapterReset implements Runnable {
  final ScenicListHandler owner;

  ScenicAdapterReset(final ScenicListHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    // create a new adapter
    owner.activity.adapter = new ScenicRecyclerAdapter(owner.activity,  
    		owner.activity.favoriteListener, owner.activity.shareListener, owner.activity.detailListener,
            owner.activity.mapListener,owner.activity.itemListener,
            owner.activity.commentListener);
    ((RecyclerView)owner.activity.scenicListView.getRefreshableView()).setAdapter(owner.activity.adapter);
    owner.activity.adapter.notifyDataSetChanged();
  }
}
