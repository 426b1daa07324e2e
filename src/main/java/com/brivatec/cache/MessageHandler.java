/*
 * Handler that the OfflineDataLoader thread creates inside run(), so it is bound to that thread's
 * looper. It passes each message to a new NetLinkDispatcher, built with the loader's uiHandler and
 * mainHandler as they stand when the message is delivered.
 */
package com.brivatec.cache;

import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {

    final OfflineDataLoader loader;

    public MessageHandler(OfflineDataLoader ownerName) {
    	super();
    	loader = ownerName;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	NetLinkDispatcher netHandler = new NetLinkDispatcher(loader, OfflineDataLoader.uiHandler, OfflineDataLoader.mainHandler);
    	netHandler.handleMessage(msg);
    	super.handleMessage(msg);
    }
}
