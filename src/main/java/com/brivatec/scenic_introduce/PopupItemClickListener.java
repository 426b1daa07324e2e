/*
 * Handles a tap in the spot list popup: the row view's Integer tag goes to the popup's callback as
 * the chosen index, and the popup closes.
 */
package com.brivatec.scenic_introduce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class PopupItemClickListener
// ============================================================================
	implements OnItemClickListener
// ----------------------------------------------------------------------------
{	// -----------------------------------------------------------------------
	//                                  Fields
	// -----------------------------------------------------------------------
	final SpotListPopupWindow popup;
	
	PopupItemClickListener( SpotListPopupWindow parent ) {
		popup = parent;
	}

	@Override
	public final void onItemClick( AdapterView<?> parentView, View view, int position, long id ) {
		Integer index = (Integer) view.getTag();
		// A row without a tag, or a popup without a callback, selects nothing.
		if ( index != null && popup.callback != null ) {
			popup.callback.onIndexSelected( index );
		}
		// The popup is dismissed on every tap, whether anything was selected or not.
		popup.dismiss();
	}
}
