/*
 * Handles the end of the row animation started by NodeListAdapter.animateItem: reads the animated
 * view's Integer tag, which is the row position set in getView, passes it to the adapter's
 * removeListener if one is set, then cancels the animation.
 */
package com.brivatec.footprint;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class NodeAnimationListener implements AnimationListener {
	final NodeListAdapter adapter;
	private final View animatedView;
	
	NodeAnimationListener(final NodeListAdapter adapter, final View view){
		this.adapter = adapter;
		this.animatedView = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		Integer tag = (Integer)animatedView.getTag();
		if(this.adapter.removeListener != null)
			adapter.removeListener.onNodeRemoved(tag.intValue());
		animation.cancel();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

}
