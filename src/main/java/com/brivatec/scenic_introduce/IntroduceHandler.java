/*
 * Turns messages into screen updates for the introduce activity, choosing the action by the
 * integer under "cmd" in each message's bundle. Command 44 shows and speaks the current spot's own
 * intro, 48 shows given text, 49 sets the play button and 51 sets progress. Command 50 moves on
 * via playNearestScenic, and 65 posts a DataRefreshRunnable. Because a Handler runs handleMessage
 * on its looper's thread, senders on other threads can drive the views through it.
 */
package com.brivatec.scenic_introduce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ScenicSpot;
import com.brivatec.meguide.R;

public final class IntroduceHandler extends Handler
// ============================================================================
{
	final MeGuideScenicIntroduceActivity activity;
	
	public IntroduceHandler( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}

	@Override
	public final void handleMessage( Message msg ){
		super.handleMessage( msg );
		Bundle b = msg.getData();
		// A bundle without "cmd" reads as 0, which matches no case, so the message is dropped.
		switch ( b.getInt( "cmd" ) ){
		case 44:
			// Start the introduction of the current scenic spot
			ScenicSpot locationItem = null;
			for ( int n = 0; n < OfflineDataLoader.imageTasks.size(); n++ ) {
				if ( OfflineDataLoader.imageTasks.get( n ).id == Integer.valueOf( activity.scenicId ) ) {
					locationItem = OfflineDataLoader.imageTasks.get( n );
					break;
				}
			}
			// The intro starts only when intro is non-empty and is not the literal text "null".
			if ( locationItem != null
		 	&&   locationItem.intro != null 
		 	&&   !locationItem.intro.equals( "" )
		 	&& ! locationItem.intro.equals( "null" ) )
			{
				activity.mapLayout.selectPoint( -1 );
				activity.cardView.setIntroText( locationItem.intro );
				// A missing thumbnail leaves the card's current image in place.
				if ( locationItem.thumbnail != null ) {
					activity.cardView.setImage( locationItem.thumbnail );
				}
				activity.topNavigation.setTitle( activity.scenicName, "  " );
				MeGuideScenicIntroduceActivity.ttsThread.startTTSIntro( locationItem.intro );
			}
			break;
		case 48:
			// Show content text
			String content = b.getString( "content" );
			activity.cardView.setIntroText( content );
			break;
		case 49:
			// Change play/pause button status
			int isPlay = b.getInt( "isPlay" );
			// isPlay 1 means speech is running, so the button shows pause and its tag becomes
			// false, which tells PlayPauseClickListener that the next tap pauses. Any other value
			// shows play with tag true.
			if ( isPlay == 1 ) {
				activity.progressBar.playButton.setBackgroundResource( R.drawable.introduce_pause_button_style );
				activity.progressBar.playButton.setTag( false );
			}
			else {
				activity.progressBar.playButton.setBackgroundResource( R.drawable.introduce_play_button_style );
				activity.progressBar.playButton.setTag( true );
			}
			break;
		case 51:
			// Update playing progress
			int val = b.getInt( "val" );
			activity.progressBar.setProgress( val );
			break;
		case 50:
			// Playing completed
			activity.playNearestScenic();
			break;
		case 65:
			// Refresh data
			MeGuideScenicIntroduceActivity.controlCallback.post( new DataRefreshRunnable( activity ) );
			break;
		}
	}//handleMessage end
	
}//IntroduceHandler end
