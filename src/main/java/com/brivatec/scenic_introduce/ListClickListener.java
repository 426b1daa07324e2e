/*
 * Forwards a click on its view to showList on the progress bar's listener.
 */
package com.brivatec.scenic_introduce;

import android.view.View;
import android.view.View.OnClickListener;

final class ListClickListener 
// =============================================================================
	implements OnClickListener
// -----------------------------------------------------------------------------
{	//-------------------------------------------------------------------------
	//                               Fields
	//-------------------------------------------------------------------------
	final IntroduceProgressBar bar;
	
	ListClickListener( IntroduceProgressBar parent ) {
		bar = parent;
	}
	
	@Override
	public final void onClick( View view ) {
		// The listener is read on each click, so one set on the bar after construction still
		// receives clicks; while it is null, clicks do nothing.
		if ( bar.listener != null ) {
			bar.listener.showList();
		}
	}

}
