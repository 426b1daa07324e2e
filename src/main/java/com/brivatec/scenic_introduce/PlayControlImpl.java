/*
 * Carries out the progress bar's playback requests against the shared TTS thread and the static
 * introTasks list. Play resumes speech in progress or starts from the thread's current list index.
 * Previous and next walk the list, skipping entries with negative routeSeq. Each start shows the
 * entry's text, image and name and selects it on the map, the same steps ListItemSelectListener
 * takes. showList opens the spot list popup.
 */
package com.brivatec.scenic_introduce;

import android.view.Gravity;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;

final class PlayControlImpl
// ============================================================================
	implements PlayControl
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                               Fields
	// -----------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	PlayControlImpl( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}
	
	@Override
	public final Boolean playOrPause( boolean play ) {
		// Pausing always returns false, and play returns false when nothing could be started.
		boolean success = false;
		if ( play == true ) {
			// If the TTS thread reports speech in progress, that speech is resumed rather than
			// restarted from the list.
			if ( MeGuideScenicIntroduceActivity.ttsThread.getIsPlayTTS() ) {
				MeGuideScenicIntroduceActivity.ttsThread.resumeTTSIntro();
				success = true;
			}
			else {
				int index = MeGuideScenicIntroduceActivity.ttsThread.getTTSListIndex();
				// A negative index, such as -1 before anything has played, starts from entry 0; an
				// empty list then plays nothing and returns false.
				index = ( index < 0 ) ? 0 : index;
				if ( index >= 0
				&&   index < OfflineDataLoader.introTasks.size() ) {
					MeGuideScenicIntroduceActivity.ttsThread.startTTSListIndex( index );
					activity.cardView.setIntroText( OfflineDataLoader.introTasks.get( index ).content );
					activity.cardView.setImage( OfflineDataLoader.introTasks.get( index ).thumbnail );
					activity.topNavigation.setTitle( activity.scenicName,  OfflineDataLoader.introTasks.get( index ).name );
					activity.mapLayout.selectPoint( index );
					success = true;
				}
			}
		}
		else {
			MeGuideScenicIntroduceActivity.ttsThread.pauseTTSIntro();
		}
		return success;
	}

	@Override
	public final void playPrevious() {
		int index = MeGuideScenicIntroduceActivity.ttsThread.getTTSListIndex();
		// Entry 0 has nothing before it. A negative index also plays nothing: -1 steps to -2 and
		// fails the checks below.
		if ( index == 0
		||   OfflineDataLoader.introTasks == null ) {
			return;
		}
		// An index at or past the list's end does nothing.
		if ( index < OfflineDataLoader.introTasks.size() ) {
			// Steps back over entries whose routeSeq is negative, stopping at 0. For routeSeq
			// values [5,-1,-1] at index 2, it lands on 0 and plays it. An entry with routeSeq 0
			// stops the walk but is not played.
			do {
				index--;
			}
			while ( index > 0
			&&      OfflineDataLoader.introTasks.get( index ).routeSeq < 0 );
			if ( index >= 0
			&&   OfflineDataLoader.introTasks.get( index ).routeSeq > 0 ) {
				MeGuideScenicIntroduceActivity.ttsThread.startTTSListIndex( index );
				activity.cardView.setIntroText( OfflineDataLoader.introTasks.get( index ).content );
				activity.cardView.setImage( OfflineDataLoader.introTasks.get( index ).thumbnail );
				activity.topNavigation.setTitle( activity.scenicName, OfflineDataLoader.introTasks.get( index ).name );
				activity.mapLayout.selectPoint( index );
			}
		}
	}

	@Override
	public final void playNext() {
		int index = MeGuideScenicIntroduceActivity.ttsThread.getTTSListIndex();
		// At the last entry there is nothing to advance to. With index -1, before anything has
		// played, the first step lands on entry 0.
		if ( OfflineDataLoader.introTasks == null
		||   index == OfflineDataLoader.introTasks.size() - 1 ) {
			return;
		}
		if ( index < OfflineDataLoader.introTasks.size() ) {
			// Steps forward over entries whose routeSeq is negative. For [3,-1,7] at index 0, it
			// plays index 2. Running past the end plays nothing.
			do {
				index++;
			}
			while ( index < OfflineDataLoader.introTasks.size()
			&&      OfflineDataLoader.introTasks.get( index ).routeSeq < 0 );
			// As in playPrevious, an entry with routeSeq 0 ends the walk without being played.
			if ( index < OfflineDataLoader.introTasks.size()
			&&   OfflineDataLoader.introTasks.get( index ).routeSeq > 0 ) {
				MeGuideScenicIntroduceActivity.ttsThread.startTTSListIndex( index );
				activity.cardView.setIntroText( OfflineDataLoader.introTasks.get( index ).content );
				activity.cardView.setImage( OfflineDataLoader.introTasks.get( index ).thumbnail );
				activity.topNavigation.setTitle( activity.scenicName, OfflineDataLoader.introTasks.get( index ).name );
				activity.mapLayout.selectPoint( index );
			}
		}
	}

	@Override
	public final void showList() {
		int[] location = new int[2];
		// The popup's y is the top navigation bar's top on screen, and x puts its right edge at
		// the screen's right edge.
		activity.topNavigation.getLocationOnScreen( location );
		SpotListPopupWindow win = new SpotListPopupWindow( 
				activity,
				activity.routeItems,
				new ListItemSelectListener( this ) );
		win.setTitle( activity.scenicName );
		location[0] = AppConfig.screenWidth - win.getWidth();
		// 显示窗口
		win.showAtLocation( activity.mapLayout.getRootView(),
				Gravity.NO_GRAVITY, 
				location[0], 
				location[1] );
	}

}
