/*
 * A Handler on the loader thread's Looper that passes each message to a new AsyncLoaderHandler
 * built from the owner and the static uiHandler.
 */
package com.brivatec.loader;

import android.os.Handler;
import android.os.Message;

public final class LoaderHandler extends Handler {
	/*package*/ final NetDataLoader owner;

	public LoaderHandler(NetDataLoader loader) {
		super();
		this.owner = loader;
	}

	@Override
	public final void handleMessage(Message msg) {
		new AsyncLoaderHandler(owner, NetDataLoader.uiHandler).dispatchMessage(msg);
		super.handleMessage(msg);
	}
}
