/*
 * Sends a "favorites" request with command 25 to the worker handler of OfflineDataLoader for the
 * tapped scenic.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

final class FavoriteAddListener implements ScenicFavoriteListener {

    final MeGuideScenicListActivity activity;

    FavoriteAddListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFavoriteClick(int position) {
        // Also overwrites the shared currentCity as a side effect. Other listeners, such as
        // DownloadStartListener, read it later.
        OfflineDataLoader.currentCity = String.valueOf(OfflineDataLoader.imageTasks.get(position).id);
        Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
        Bundle data = new Bundle();
        data.putInt("cmd", 25);
        data.putString("Scenic_ID", OfflineDataLoader.currentCity);
        // Uses the same command 25 as PraiseRequestListener; only this value differs.
        data.putString("do", "favorites");
        data.putInt("type", 1);
        message.setData(data);
        message.sendToTarget();
    }
}
