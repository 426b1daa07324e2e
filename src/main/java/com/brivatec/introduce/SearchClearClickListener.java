/*
 * Clears the search box when clicked; setText also notifies the layout's SearchTextWatcher, as any
 * edit would.
 */
package com.brivatec.introduce;

import android.view.View;

final class SearchClearClickListener implements View.OnClickListener {
  final MeGuideSearchExLayout layout;
  
  SearchClearClickListener(final MeGuideSearchExLayout layout) {
    this.layout = layout;
  }
  
  @Override
  public final void onClick(View v) {
    layout.searchEditText.setText("");
  }
}
