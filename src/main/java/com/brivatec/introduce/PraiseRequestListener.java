/*
 * Turns a praise tap on the scenic list into a command 25 message for the worker handler. The
 * message carries the tapped spot's id, the "favor" action and type 1.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

final class PraiseRequestListener implements ScenicPraiseListener {

    final MeGuideScenicListActivity activity;

    PraiseRequestListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onPraiseClick(int position) {
		// The scenic id goes into shared currentCity first because the bundle below reads it back.
		OfflineDataLoader.currentCity = String.valueOf(OfflineDataLoader.imageTasks.get(position).id);
    	Message message = OfflineDataLoader.getWorkerHandler().obtainMessage();
    	Bundle data = new Bundle();
        data.putInt("cmd", 25);
        data.putString("Scenic_ID", OfflineDataLoader.currentCity);
        // This value separates the request from the favorites request on command 25.
        data.putString("do", "favor");
        data.putInt("type", 1);
        message.setData(data);
        // Only queues the message, and the handler runs the request later. An invalid position
        // fails earlier, in imageTasks.get.
        message.sendToTarget();
	}
}
