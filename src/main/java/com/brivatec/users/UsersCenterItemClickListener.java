/*
 * Routes a click on a user-centre row to the adapter's shared static callback, using the row
 * position that getView stored as the view's tag: 0 profile, 1 travel notes, 2 points, 3 feedback,
 * 4 about.
 */
package com.brivatec.users;

import android.view.View;

final class UsersCenterItemClickListener implements android.view.View.OnClickListener{

	final UsersCenterListAdapter adapter;
	
	UsersCenterItemClickListener(UsersCenterListAdapter adapter){
		this.adapter=adapter;
	}

	public final void onClick(View v) {
		
		// Unboxing the tag for each comparison; every check runs, but at most one can match.
		Integer index=(Integer) v.getTag();
		
		if(index==0){
			adapter.listener.openProfile();
		}
		if(index==1){
			adapter.listener.openTravelNotes();
		}
		if(index==2){
			adapter.listener.openPoints();
		}
		if(index==3){
			adapter.listener.openFeedback();
		}
		if(index==4){
			adapter.listener.openAbout();
		}
		if(index==5){
			UsersCenterItemCallback callback=adapter.listener;
		}
	
	}

}
