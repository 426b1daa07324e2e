/*
 * Switches the introduce screen between an expanded map and the normal split, with the activity's
 * mapExpanded flag deciding the direction. When the flag is false, the map takes weight 1000 and
 * the card 0; when it is true, the 450/550 split returns. BackPressHandler reads the same flag to
 * collapse the map before leaving.
 */
package com.brivatec.scenic_introduce;

import android.widget.LinearLayout;

final class ToggleLayoutCallbackImpl
// ============================================================================
	implements ToggleCallback
// ----------------------------------------------------------------------------
{	// --------------------------------------------------------------------
	//                               Fields
	// --------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	ToggleLayoutCallbackImpl( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}
	
	@Override
	public final void onToggle() {
		// Keep these weights in step with BackPressHandler, which restores the same split.
		if ( activity.mapExpanded == false ) {
			LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) activity.mapLayout.getLayoutParams();
			// With the card at weight 0, all the weighted space goes to the map.
			mapParams.weight = 1000;
			activity.mapLayout.setLayoutParams( mapParams );
			
			LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) activity.cardView.getLayoutParams();
			cardParams.weight = 0;
			activity.cardView.setLayoutParams( cardParams );
			// The map view's tag is not touched here; MapDoubleClickListener sets that tag itself
			// after firing its toggle listener.
			activity.mapExpanded = true;
		}
		else {
			LinearLayout.LayoutParams mapParams = (LinearLayout.LayoutParams) activity.mapLayout.getLayoutParams();
			mapParams.weight = 450;
			activity.mapLayout.setLayoutParams( mapParams );
			
			LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) activity.cardView.getLayoutParams();
			cardParams.weight = 550;
			activity.cardView.setLayoutParams( cardParams );
			activity.mapExpanded = false;
		}
	}

}
