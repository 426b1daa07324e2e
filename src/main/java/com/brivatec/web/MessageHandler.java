/*
 * Routes commands from the WebView helpers to the activity on the thread that created it, which is
 * the UI thread in onCreate. Each message carries an int under cmd that selects finish, show
 * spinner or hide spinner.
 */
package com.brivatec.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class MessageHandler extends Handler {
	public final static int CLOSE_ACTIVITY = 170;
	public final static int SHOW_DIALOG = 171;
	public final static int HIDE_DIALOG = 172;
	final MeGuideWebViewActivity activity;

	public MessageHandler(MeGuideWebViewActivity activity) {
		super();
		this.activity =activity;
	}

    @Override
    public final void handleMessage(Message msg) { // 处理消息
    	Bundle data = msg.getData();
    	// A message without cmd reads as 0, which matches no case and is ignored, as is any other
    	// unknown value.
    	int cmd = data.getInt("cmd");
    	switch(cmd) {
    		case CLOSE_ACTIVITY :
    			this.activity.finish();
    			break;
    		case SHOW_DIALOG :
    			this.activity.progressDialog.show();
    			break;
    		case HIDE_DIALOG :
    			this.activity.progressDialog.hide();
    			break;
    	}
        super.handleMessage(msg);
    }
}
