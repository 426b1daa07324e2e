/*
 * Toggles the footprint list between browsing and checkbox selection. The current mode is kept in
 * the clicked view's tag, which must already hold a Boolean before the first click.
 */
package com.brivatec.footprint;

import android.view.View;

final class EditModeClickListener implements View.OnClickListener {
    final MeGuideFootprintActivity activity;

    EditModeClickListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Boolean flag = (Boolean) view.getTag();
        if (flag.booleanValue()) {
            int i;
            // Counts items whose flag is "0"; if there are none, the click returns before the tag
            // flips, so the mode stays the same.
            int emptyCount = 0;
            for (i = 0; i < MeGuideFootprintActivity.displayList.size(); i++) {
                if (((FootprintItem) MeGuideFootprintActivity.displayList.get(i)).getFlag().equals("0")) {
                    emptyCount++;
                }
            }
            if (emptyCount == 0) {
                return;
            }
            activity.optionButton.setText("\u786e\u5b9a");
            MeGuideFootprintActivity.showCheckboxList();
        } else {
            activity.optionButton.setText("\u6e38\u8bb0");
            MeGuideFootprintActivity.hideCheckboxList();
            // Leaving selection mode hides the checkboxes first and then opens the travel note.
            activity.openTravelNote();
        }
        view.setTag(Boolean.valueOf(!flag.booleanValue()));
    }
}
