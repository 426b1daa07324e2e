/*
 * Answers a navigation action for the introduce activity: if the map is expanded it restores the
 * 450/550 map and card weights, clears mapExpanded and passes false to the map layout's setMapTag;
 * otherwise it finishes the activity, so with the map expanded the first action collapses it and a
 * second one leaves.
 */
package com.brivatec.scenic_introduce;

import android.widget.LinearLayout;

final class BackPressHandler 
// =============================================================================
	implements NavigationActionListener
// -----------------------------------------------------------------------------
{	//-------------------------------------------------------------------------
	//                                  Fields
	//-------------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	BackPressHandler( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}
	
	@Override
	public final void onAction() {
		if ( activity.mapExpanded == true ) {
			LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) activity.mapLayout.getLayoutParams();
			// If these two are the only weighted children, 450 against 550 gives the map 45% and
			// the card 55% of the shared space.
			mapParams.weight = 450;
			activity.mapLayout.setLayoutParams( mapParams );
			
			LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) activity.cardView.getLayoutParams();
			cardParams.weight = 550;
			activity.cardView.setLayoutParams( cardParams );
			activity.mapExpanded = false;
			activity.mapLayout.setMapTag( false );
		}
		else {
			activity.finish();
		}
	}

}
