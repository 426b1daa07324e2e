/*
 * Base adapter for a list split into sections that also serves as the list's scroll listener and
 * section indexer. getView gets the row from getItemView and tells configureSection whether the
 * row opens its section. getPinState turns a first visible position into one of three header
 * states, and onScroll passes that position to an AmazingListView's updateHeader.
 */
package com.brivatec.citylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class SectionedAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer {

	public static final String TAG = SectionedAdapter.class.getSimpleName();

	/**
	 * Pin states read by AmazingListView.updateHeader: not drawn, drawn at the top, or slid up and
	 * faded.
	 */
	public static final int PIN_HIDDEN = 0;
	public static final int PIN_VISIBLE = 1;
	public static final int PIN_PUSHING_UP = 2;

	int firstSection = 1;
	int sectionCount = 1;
	boolean showHeaders = false;
	HeaderHost headerHost;

	protected abstract void configureSection(View header, int position,
			boolean displaySectionHeader);

	public abstract View getItemView(int position, View convertView);

	public abstract void configureHeader(View header, int position, int alpha);

	@Override
	public abstract int getSectionForPosition(int position);

	@Override
	public abstract int getPositionForSection(int sectionIndex);

	final void setHeaderHost(HeaderHost h) {
		headerHost = h;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result = getItemView(position, convertView);

		if (position == getCount() - 1 && showHeaders) {
			int first = firstSection;
		}

		// 该位置是所在分节的第一项时显示分节标题
		boolean displaySectionHeader = getPositionForSection(getSectionForPosition(position)) == position;
		configureSection(result, position, displaySectionHeader);

		return result;
	}

	public final int getPinState(int position) {
		if (position < 0) {
			return PIN_HIDDEN;
		}

		if (getCount() == 0) {
			return PIN_HIDDEN;
		}

		// Example with section sizes 3 and 5: position 2 is followed by section 1 at row 3, so it
		// returns PIN_PUSHING_UP, while position 1 gives PIN_VISIBLE.
		int section = getSectionForPosition(position) + 1;
		int nextSectionPosition = getPositionForSection(section);

		if (nextSectionPosition == -1)
			return PIN_VISIBLE;

		if (position + 1 == nextSectionPosition) {
			return PIN_PUSHING_UP;
		}

		return PIN_VISIBLE;
	}

	@Override
	public void onScroll(AbsListView lw, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only an AmazingListView gets header updates; other lists scroll unchanged.
		if (lw instanceof AmazingListView) {
			((AmazingListView) lw).updateHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
