/*
 * Handles the top bar's menu and photo actions for the introduce activity. show opens an
 * OptionPopupWindow of introduceItems, 150 by 170 density-independent units, whose choices go to a
 * VoicerSelectListener. The popup is placed near the right edge, just under the top navigation
 * bar. takePhoto forwards to the activity.
 */
package com.brivatec.scenic_introduce;

import android.view.Gravity;

import com.brivatec.cache.AppConfig;

final class OptionsMenuCallback
// ============================================================================
	implements PopupCallback 
// ----------------------------------------------------------------------------
{	//-------------------------------------------------------------------------
	//                                Fields
	//-------------------------------------------------------------------------
	final MeGuideScenicIntroduceActivity activity;
	
	OptionsMenuCallback( MeGuideScenicIntroduceActivity parent ) {
		activity = parent;
	}

	@Override
	public final void show() {
		int[] location = new int[2];
		activity.topNavigation.getLocationOnScreen( location );
		int h = activity.topNavigation.getHeight();
		OptionPopupWindow optionWin = new OptionPopupWindow(
				activity.topNavigation,
				(int) ( 150 * AppConfig.density ), 
				(int) ( 170 * AppConfig.density ),
				activity,
				activity.introduceItems,
				new VoicerSelectListener( this ) );
		// For density 2 and a 1080-pixel screen, the popup is 300 pixels wide, so x = 1080 - 300 -
		// 60 = 720, leaving 60 pixels on the right.
		location[0] = AppConfig.screenWidth - optionWin.getWidth() - 60;
		// The bar's top on screen plus its height puts the popup's top at the bar's lower edge.
		location[1] = location[1] + h;
		// 显示窗口
		optionWin.showAtLocation( activity.mapLayout.getRootView(),
				Gravity.NO_GRAVITY, 
				location[0], 
				location[1] );
	}

	@Override
	public final void takePhoto() {
		activity.takePhoto();
	}

}
