/*
 * Spinner selection listener whose two callbacks do nothing, so choosing or clearing an item
 * changes no state; it keeps only a reference to the edit activity.
 */
package com.brivatec.footprint;

import android.view.View;
import android.widget.AdapterView;

public final class EmptySelectionListener implements
		AdapterView.OnItemSelectedListener {
	final MeGuideFootprintEditActivity activity;

	public EmptySelectionListener(MeGuideFootprintEditActivity parent){
		activity = parent;
	}
	
	/**
	 * 下拉框索引值被选中时调用
	 */			
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	/**
	 * 没有选中时调用
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
