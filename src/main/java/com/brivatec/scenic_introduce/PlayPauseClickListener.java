/*
 * Toggles playback from the play/pause button. The view's Boolean tag says what the next tap does:
 * true asks the bar's listener to play, false asks it to pause. The icon and tag change only when
 * the listener's result confirms the new state.
 */
package com.brivatec.scenic_introduce;

import android.view.View;
import android.view.View.OnClickListener;

import com.brivatec.meguide.R;

final class PlayPauseClickListener 
// =============================================================================
	implements OnClickListener
// -----------------------------------------------------------------------------
{	// --------------------------------------------------------------------------
	//                              Fields
	// --------------------------------------------------------------------------
	final IntroduceProgressBar bar;
	
	PlayPauseClickListener( IntroduceProgressBar parent ) {
		bar = parent;
	}
	
	@Override
	public final void onClick( View view ) {
		Boolean play = (Boolean) view.getTag();
		// A null tag cannot be unboxed here, so the button's tag must be set before its first tap.
		if ( play == true ) {
			if ( bar.listener != null ) {
				if ( bar.listener.playOrPause( true ) == true ) {
					bar.playButton.setBackgroundResource( R.drawable.introduce_pause_button_style );
					view.setTag( false );
				}
			}
		}
		else {
			if ( bar.listener != null ) {
				// A pause counts as done when playOrPause returns false, which PlayControlImpl
				// always returns for a pause.
				if ( bar.listener.playOrPause( false ) == false ) {
					bar.playButton.setBackgroundResource( R.drawable.introduce_play_button_style );
					view.setTag( true );
				}
			}
		}
	}
}
