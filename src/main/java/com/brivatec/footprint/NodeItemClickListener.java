/*
 * Handles list row clicks. The last row triggers onAddNode; any other row triggers onNodeSelected
 * only if the touch went down inside its meguide_footprint_list_right_ll view, using the raw point
 * NodeListTouchListener stored on the adapter just before the click.
 */
package com.brivatec.footprint;

import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brivatec.meguide.R;

final class NodeItemClickListener implements OnItemClickListener {
	final NodeListAdapter adapter;
	
	NodeItemClickListener(final NodeListAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		Integer tag = (Integer)view.getTag();
		// The add row is recognised by position, as the last index, not by item type.
		if(tag.intValue() == adapter.getCount()-1){
			if(adapter.callback != null)
				adapter.callback.onAddNode();
		}else{
			View right = view.findViewById(R.id.meguide_footprint_list_right_ll);
		    if (right != null)
		    {
		      int[] location = new int[2];
		      // Screen coordinates match the raw down point, so both sides of the contains test
		      // share the same origin.
		      right.getLocationOnScreen(location);

		      int right_width = right.getWidth();
		      int right_height = right.getHeight();
		      RectF rLayoutRect = new RectF();
		      rLayoutRect.set(location[0], location[1], location[0] + right_width, location[1] + right_height);
		      Log.v("MotionEvent", "Region is on touch " + location[0] + ", " + location[1] + " to " + (location[0] + right_width) + ", " + (location[1] + right_height));
		      if(rLayoutRect.contains(this.adapter.rawDownX, this.adapter.rawDownY)){
		    	  if(this.adapter.callback != null)
		    		  this.adapter.callback.onNodeSelected(tag.intValue());
		      }
		    }
		}
	}

}
