/*
 * Logs the result code that the speech SDK reports when the synthesizer is created.
 */
package com.iflytek.extend;

import android.util.Log;

import com.iflytek.cloud.InitListener;

/**
 * 科大讯飞-初始化监听器。<br>
 * 
 */
class TtsInitListener implements InitListener
{

	@Override
	public void onInit(int code)
	{
		Log.d(iFlyTekTtsCtrlThread.TTSTAG, "InitListener init() code = " + code);
	}
}
