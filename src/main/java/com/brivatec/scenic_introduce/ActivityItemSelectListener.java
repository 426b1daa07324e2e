package com.brivatec.scenic_introduce;

import com.brivatec.cache.OfflineDataLoader;

final class ActivityItemSelectListener
// ============================================================================
	implements ItemSelectCallback
// ----------------------------------------------------------------------------
{	//-----------------------------------------------------------------------
	//                                  Fields
	//-----------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	ActivityItemSelectListener( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}
	
	@Override
	public final void onItemSelected( int index ) {
		// Indexes outside introTasks are ignored, so a marker with no matching intro task changes
		// nothing.
		if ( index >= 0
		&&   index < OfflineDataLoader.introTasks.size() ) {
			// When one item is selected
			activity.cardView.setIntroText(
					OfflineDataLoader.introTasks.get( index ).content );
			// The card gets content and then thumbnail, the same order used by PlayControlImpl and
			// ListItemSelectListener.
			activity.cardView.setImage(
					OfflineDataLoader.introTasks.get( index ).thumbnail );
			activity.topNavigation.setTitle( activity.scenicName,
					OfflineDataLoader.introTasks.get( index ).name );
			
			// Play TTS of this index
			MeGuideScenicIntroduceActivity.ttsThread.startTTSListIndex( index );
			activity.mapLayout.selectPoint( index );
		}
	}

}
