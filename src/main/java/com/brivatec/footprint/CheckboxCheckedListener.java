/*
 * On each check change, reads the row position from the checkbox tag that
 * CheckboxListAdapter.getView sets, updates that item's checked state and stores it back at the
 * same index.
 */
package com.brivatec.footprint;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class CheckboxCheckedListener implements OnCheckedChangeListener {
	final CheckboxListAdapter adapter;

	CheckboxCheckedListener(final CheckboxListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		int position = ((Integer) button.getTag()).intValue();
		FootprintItem item = (FootprintItem) adapter.getItem(position);
		item.setChecked(isChecked);

		adapter.items.set(position, item);
		
	}

}
