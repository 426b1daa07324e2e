/*
 * Receives recognizer messages keyed by the int type and keeps the dialog's shared static state
 * current. A result is appended to the accumulated text, listening is restarted, and the whole
 * text so far goes on to the result handler. Volume changes are redrawn by a runnable posted to
 * that handler, and errors and tips replace the dialog's info line.
 */
package com.brivatec.introduce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.extend.iFlyTekIatCtrlThread;

final class VoiceRecognitionHandler extends Handler
{
	final VoiceSearchDialog dialog;

	VoiceRecognitionHandler(VoiceSearchDialog paramVoiceSearchDialog)
	{
		this.dialog = paramVoiceSearchDialog;
	}

	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		Bundle localBundle = paramMessage.getData();
		switch (localBundle.getInt("type"))
		{
		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_RESULT:
			// Pieces are appended, so "" then "take" then " me" leaves "take me". The result
			// message below carries that whole string.
			VoiceSearchDialog.resultText = VoiceSearchDialog.resultText + localBundle.getString("result");
			// ask the recognizer thread to listen again
			Message listenMessage = this.dialog.recognizerHandler.obtainMessage();
			Bundle listenBundle = new Bundle();
			listenBundle.putInt("cmd", iFlyTekIatCtrlThread.IAT_START);
			listenMessage.setData(listenBundle);
			listenMessage.sendToTarget();
			// pass the text gathered so far on to the caller
			Message resultMessage = this.dialog.resultHandler.obtainMessage();
			Bundle resultBundle = new Bundle();
			resultBundle.putInt("cmd", iFlyTekIatCtrlThread.IAT_THREAD_MSG_RESULT);
			resultBundle.putString("result", VoiceSearchDialog.resultText);
			resultMessage.setData(resultBundle);
			resultMessage.sendToTarget();
			break;
		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_VOLUME:
			VoiceSearchDialog.volume = localBundle.getInt("volume");
			// The icon update runs on the result handler's thread and reads the static volume only
			// when it runs, so it shows the latest value.
			this.dialog.resultHandler.post(new VolumeUpdater(this));
			break;
		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_ERROR:
			VoiceSearchDialog.errorMessage = localBundle.getString("error");
			this.dialog.infoText.setText(VoiceSearchDialog.errorMessage);
			break;
		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_TIP:
			VoiceSearchDialog.tipMessage = localBundle.getString("tip");
			this.dialog.infoText.setText(VoiceSearchDialog.tipMessage);
			break;
		default:
			break;
		}
	}
}
