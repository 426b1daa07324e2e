/*
 * Refreshes the screen after route data changes. It reloads the map route and rebuilds routeItems
 * with one name entry per introTasks element. It then looks up the current spot in imageTasks by
 * scenicId and, if found, shows its intro and thumbnail with no route point selected.
 * IntroduceHandler posts it for command 65.
 */
package com.brivatec.scenic_introduce;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ScenicSpot;
import com.brivatec.introduce.ListItemData;

public final class DataRefreshRunnable
// ============================================================================
	implements Runnable
// ----------------------------------------------------------------------------
{	//-------------------------------------------------------------------
	//                                  Fields
	//-------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	public DataRefreshRunnable( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}
	
	@Override
	public final void run() {
		activity.mapLayout.reloadRoute();
		// Cleared and rebuilt in introTasks order, so list row i names introTasks entry i.
		activity.routeItems.clear();
		for ( int i = 0; i < OfflineDataLoader.introTasks.size(); i++ ) {
			ListItemData item = new ListItemData();
			item.name = OfflineDataLoader.introTasks.get( i ).name;
			activity.routeItems.add( item );
		}
		
		ScenicSpot locationItem = null;
		for ( int n = 0; n < OfflineDataLoader.imageTasks.size(); n++ ) {
			// The first imageTasks entry whose id matches scenicId is used; later matches are
			// ignored.
			if ( OfflineDataLoader.imageTasks.get( n ).id == Integer.valueOf( activity.scenicId ) ) {
				locationItem = OfflineDataLoader.imageTasks.get( n );
				break;
			}
		}
		// Unlike command 44 in IntroduceHandler, this shows the intro without checking its text or
		// thumbnail, and starts no speech.
		if ( locationItem != null ) {
			activity.mapLayout.selectPoint( -1 );
			activity.cardView.setIntroText( locationItem.intro );
			activity.cardView.setImage( locationItem.thumbnail );
			activity.topNavigation.setTitle( activity.scenicName, "  " );
		}
	}

}
