/*
 * Handles the confirm button of a delete dialog. It dismisses the dialog first, then deletes the
 * footprint at the position fixed when this listener was built. It does the same whichever button
 * was pressed.
 */
package com.brivatec.footprint;

import android.content.DialogInterface;

final class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final MeGuideFootprintActivity activity;
    private final int position;

    DeleteDialogClickListener(MeGuideFootprintActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.deleteFootprint(this.position);
    }
}
