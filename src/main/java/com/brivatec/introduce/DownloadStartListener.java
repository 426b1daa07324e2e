/*
 * When the user confirms, posts command 55 for the current scenic to the worker handler of
 * OfflineDataLoader and shows a progress dialog starting at 0.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

final class DownloadStartListener implements OfflineVoicerCallback {

    final MeGuideScenicListActivity activity;

    DownloadStartListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 55);
        // Uses whatever currentCity the last list tap stored.
        data.putString("Scenic_ID", OfflineDataLoader.currentCity);
        message.setData(data);
        message.sendToTarget();

        // Creates the dialog once and keeps it on the activity, so later confirms reuse it.
        if (activity.progressDialog == null) {
            activity.progressDialog = new OfflineProgressDialog(activity);
        }
        // show() comes first because it runs onCreate, which assigns progressView; setProgress
        // needs that view.
        activity.progressDialog.show();
        activity.progressDialog.setProgress(0);
    }
}
