/*
 * Posted for cmd 112. It swaps the activity's list adapter for a new ScenicRecyclerAdapter built
 * from the activity's listeners, then sets the city button to OfflineDataLoader.defaultCity. It
 * touches views, so it runs through the activity's handler on the main thread.
 */
package com.brivatec.introduce;

import com.brivatec.cache.OfflineDataLoader;

final class ScenicAdapterRefreshWithCity implements Runnable {
  final ScenicListHandler owner;

  ScenicAdapterRefreshWithCity(final ScenicListHandler owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    // create a new adapter
    owner.activity.adapter = new ScenicRecyclerAdapter(owner.activity,
    	owner.activity.favoriteListener, owner.activity.praiseListener, owner.activity.imageListener,
          owner.activity.downloadListener,owner.activity.itemListener,
          owner.activity.distanceListener);
    // change adapter
    owner.activity.scenicListView.getRefreshableView().setAdapter(owner.activity.adapter);
    owner.activity.adapter.notifyDataSetChanged();
    owner.activity.cityButton.setText(OfflineDataLoader.defaultCity);
  }
}
