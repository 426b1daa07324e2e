/*
 * Records touch points on the NodeListAdapter and turns a horizontal swipe within one row into the
 * adapter's row animation. Down events store row-local and raw screen points. An up event is
 * consumed only when the swipe stays on one row, that row's footprint icon id is not negative, and
 * the gesture began inside the row's meguide_footprint_list_right_ll view.
 */
package com.brivatec.footprint;

import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ListView;

import com.brivatec.meguide.R;

final class NodeListTouchListener implements OnTouchListener {
	final NodeListAdapter adapter;
	NodeListTouchListener(final NodeListAdapter adapter){
		this.adapter = adapter;
	}
	

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The down points stay on the adapter until the next down, so NodeItemClickListener can
		// still read rawDownX and rawDownY when the click fires.
		if (event.getAction()==MotionEvent.ACTION_DOWN){
			this.adapter.downX = event.getX();
			this.adapter.downY = event.getY();
			
			this.adapter.rawDownX = event.getRawX();
			this.adapter.rawDownY = event.getRawY();
			Log.v("MotionEvent","is on touch down x = "+this.adapter.downX+" ,y = "+this.adapter.downY);
			Log.v("MotionEvent","is on touch down raw_x = "+this.adapter.rawDownX+" ,raw_y = "+ this.adapter.rawDownY);
		}
		
		if(event.getAction()==MotionEvent.ACTION_UP){
			this.adapter.upX = event.getX();
			this.adapter.upY = event.getY();
			
			// Both ends of the gesture must map to the same row, so a swipe crossing rows is
			// ignored, and so is one on no row (INVALID_POSITION, e.g. along a divider).
			int position = ((ListView)view).pointToPosition((int)this.adapter.downX, (int)this.adapter.downY);
			int upPosition = ((ListView)view).pointToPosition((int)this.adapter.upX, (int)this.adapter.upY);
			Log.v("MotionEvent","is on touch x = "+this.adapter.downX+" ,y = "+this.adapter.downY);
			Log.v("MotionEvent","is on touch upx = "+this.adapter.upX+" ,upy = "+this.adapter.upY);
			Log.v("MotionEvent","is on touch positon1 = "+position+" ,position2 = "+upPosition);
			// 在同一项上横向滑动超过10像素
			if (position == upPosition && position != ListView.INVALID_POSITION && Math.abs(this.adapter.downX - this.adapter.upX) > 10)
			{
				// Reached for a same-row swipe; for example, down x 120 and up x 40 give |120 -
				// 40| = 80 > 10. Vertical distance is not measured.
				FootprintItem item = (FootprintItem)this.adapter.getItem(position);
				if (item.getFootprintIconId() < 0)
					return false;
				
				View right = ((ListView)view).getChildAt(position).findViewById(R.id.meguide_footprint_list_right_ll);
		    	if(right != null) {
		          	int[] location = new int[2];
		    		right.getLocationOnScreen(location);
		    		int right_width = right.getWidth();
		    		int right_height = right.getHeight();
		    		RectF rLayoutRect = new RectF();
		    		rLayoutRect.set(location[0], location[1], location[0] + right_width, location[1] + right_height);
		    		Log.v("MotionEvent","Region is on touch "+location[0] + ", " + location[1] + " to " + (location[0] + right_width) + ", " + (location[1]+right_height));
		    		if(rLayoutRect.contains(this.adapter.rawDownX, this.adapter.rawDownY)) {
		    			this.adapter.animateItem(right);
		    			
		    			// Returning true consumes the up event, so the ListView does not also turn
		    			// this gesture into an item click.
		    			return true;	
		    		}
		    	}
			}
		}
		return false;
	}

}
