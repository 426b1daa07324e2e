/*
 * Handles a tap in the option popup's list. The row view's Integer tag, not the adapter position,
 * is the index handed to the popup's optionListener, and the popup is then closed.
 */
package com.brivatec.scenic_introduce;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class OptionItemClickListener
// ============================================================================
	implements OnItemClickListener
// ----------------------------------------------------------------------------
{	// -------------------------------------------------------------------
	//                                 Fields
	// -------------------------------------------------------------------
	final OptionPopupWindow popup;
	
	OptionItemClickListener( OptionPopupWindow parent ) {
		popup = parent;
	}

	@Override
	public final void onItemClick( AdapterView<?> parentView, View view, int position, long id ) {
		// The tag must be a non-null Integer, since it is unboxed when passed to onOptionSelected.
		Integer index = (Integer) view.getTag();
		if ( popup.optionListener != null ) {
			popup.optionListener.onOptionSelected( index );
		}
		// Dismissed whether or not a listener is set.
		popup.dismiss();
	}

}
