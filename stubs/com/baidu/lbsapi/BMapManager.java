// Stand-in for the Baidu lbsapi BMapManager: init succeeds, and the key check reports 0 (granted) to the
// listener through the main Looper, as the SDK reports it after checking with its servers.
package com.baidu.lbsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(final MKGeneralListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetPermissionState(0);
			}
		});
		return true;
	}
}
