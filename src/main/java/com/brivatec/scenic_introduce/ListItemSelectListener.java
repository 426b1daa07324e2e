/*
 * Handles a choice from the spot list by showing the chosen introTasks entry's text, image and
 * name, starting speech at that index and marking it on the map. It reaches the activity through
 * the PlayControlImpl that created it.
 */
package com.brivatec.scenic_introduce;

import com.brivatec.cache.OfflineDataLoader;

final class ListItemSelectListener
// ============================================================================
	implements IndexSelectListener 
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                      Fields
	// -----------------------------------------------------------------------
	final PlayControlImpl parent;
	
	ListItemSelectListener( PlayControlImpl play ) {
		parent = play;
	}
	
	@Override
	public final void onIndexSelected( int index ) {
		// A null list, or an index at or past its end, leaves the screen and speech unchanged.
		if ( OfflineDataLoader.introTasks == null
		||   index >= OfflineDataLoader.introTasks.size() ) {
			return;
		}
		// When one item is selected
		parent.activity.cardView.setIntroText( OfflineDataLoader.introTasks.get( index ).content );
		parent.activity.cardView.setImage( OfflineDataLoader.introTasks.get( index ).thumbnail );
		parent.activity.topNavigation.setTitle( parent.activity.scenicName, OfflineDataLoader.introTasks.get( index ).name );
		
		MeGuideScenicIntroduceActivity.ttsThread.startTTSListIndex( index );
		parent.activity.mapLayout.selectPoint( index );
	}

}
