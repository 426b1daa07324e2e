/*
 * Runs after the city changes. With no default city it refreshes the scenic list directly;
 * otherwise it hands the work to the loader's worker handler.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

final class CityChangeReloadListener implements ActionCallback {

    final MeGuideScenicListActivity activity;

    CityChangeReloadListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        // An empty defaultCityId reloads the list here. Otherwise command 105 goes to the worker
        // handler.
        if (OfflineDataLoader.defaultCityId.equals("")) {
            MeGuideScenicListActivity.sendSearchQuery(activity);
        } else {
            // obtainMessage binds the message to the worker handler, so sendToTarget only queues
            // command 105 and execute returns at once.
            Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
            Bundle data = new Bundle();
            data.putInt("cmd", 105);
            message.setData(data);
            message.sendToTarget();
        }
    }
}
