/*
 * Takes recognition messages keyed by the int cmd in their data bundle. A result that is not empty
 * replaces the text in the layout's search box. Other commands, and null or empty results, are
 * ignored.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.iflytek.extend.iFlyTekIatCtrlThread;

final class SearchExHandler extends Handler
{
	final MeGuideSearchExLayout layout;

	public SearchExHandler(MeGuideSearchExLayout paramMeGuideSearchExLayout)
	{
		this.layout = paramMeGuideSearchExLayout;
	}

	public final void handleMessage(Message paramMessage)
	{
		Log.d("SearchExHandler", "handleMessage");
		super.handleMessage(paramMessage);
		Bundle localBundle = paramMessage.getData();
		switch (localBundle.getInt("cmd"))
		{
		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_RESULT:
			String str = localBundle.getString("result");
			if ((str != null) && (!str.equals("")))
				this.layout.searchEditText.setText(str);
			break;
		default:
			break;
		}
	}
}
