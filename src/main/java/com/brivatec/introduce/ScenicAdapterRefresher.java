package com.brivatec.introduce;

/**
 * Posted for cmds 53, 58 and 57. Replaces the activity's adapter with a new one built from the
 * same listeners and sets it on the list.
 */
final class ScenicAdapterRefresher implements Runnable {
  final ScenicListHandler owner;

  ScenicAdapterRefresher(final ScenicListHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    // create a new adapter
    owner.activity.adapter = new ScenicRecyclerAdapter(
      owner.activity,
	  owner.activity.favoriteListener,
	  owner.activity.praiseListener,
	  owner.activity.imageListener,
      owner.activity.downloadListener,
      owner.activity.itemListener,
      owner.activity.distanceListener);
    // change adapter
    owner.activity.scenicListView.getRefreshableView().setAdapter(owner.activity.adapter);
    owner.activity.adapter.notifyDataSetChanged();
  }
}
