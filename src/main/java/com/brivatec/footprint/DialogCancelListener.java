/*
 * Cancels the dialog when a button is pressed; unlike dismiss, cancel also runs any
 * OnCancelListener set on the dialog.
 */
package com.brivatec.footprint;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final MeGuideFootprintActivity activity;

    DialogCancelListener(MeGuideFootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
