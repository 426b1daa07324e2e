/*
 * Opens the footprint edit screen, either empty to add a node or loaded with an existing record,
 * and both paths use request code 23.
 */
package com.brivatec.footprint;

import android.content.Intent;

final class EditActionHandler implements NodeActionListener {
    final MeGuideFootprintActivity activity;

    EditActionHandler(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAddNode() {
        Intent intent = new Intent();
        intent.setClass(activity, MeGuideFootprintEditActivity.class);
        activity.startActivityForResult(intent, 23);
    }

    @Override
    public final void onNodeSelected(int position) {
        int i;
        FootprintItem displayItem = (FootprintItem) MeGuideFootprintActivity.displayList.get(position);
        displayItem.getId();
        FootprintRecord record = null;
        // Maps the display position to the record's index in footprintList by matching ids; e.g. a
        // display item whose id is found at footprintList index 5 sends param_index 5, since the
        // loop breaks on the first match and leaves i there.
        for (i = 0; i < MeGuideFootprintActivity.footprintList.size(); i++) {
            if (MeGuideFootprintActivity.footprintList.get(i).id.equals(displayItem.getId())) {
                record = MeGuideFootprintActivity.footprintList.get(i);
                break;
            }
        }
        // When no record has a matching id, nothing opens.
        if (record != null) {
            Intent intent = new Intent();
            intent.putExtra("param_index", i);
            intent.setClass(activity, MeGuideFootprintEditActivity.class);
            activity.startActivityForResult(intent, 23);
        }
    }
}
