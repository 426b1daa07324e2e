/*
 * Receives the speech thread's messages, keyed by their "type" int, for one VoiceSearchDialog.
 * Results accumulate in the dialog's static text and go on to the caller's handler, volume updates
 * trigger an image redraw, and error and tip strings are shown in the info text.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.extend.iFlyTekIatCtrlThread;

final class VoiceResultHandler extends Handler {
	final VoiceSearchDialog dialog;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();

		switch(b.getInt("type")) {
		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_RESULT://讯飞语音识别 Handle消息参数，为识别的结果
			// Text accumulates across results, and the full text so far, not just this piece, is
			// forwarded each time.
			VoiceSearchDialog.resultText = VoiceSearchDialog.resultText + b.getString("result");

			Message msgCallback = dialog.resultHandler.obtainMessage();
			Bundle bc = new Bundle();
			bc.putInt("cmd", 65328);//启动主UI的语音识别结果Handle消息参数，为语音识别的结果
			bc.putString("result", VoiceSearchDialog.resultText);//将结果给主UI语音识别结果处理Handle
			msgCallback.setData(bc);
			msgCallback.sendToTarget();

			// While speaking is false, every result sends IAT_START again, so recognition restarts
			// in a loop.
			if (!VoiceSearchDialog.speaking) {//循环调用语音识别
				Message msgIatStart = dialog.messageHandler.obtainMessage();
				Bundle bStart = new Bundle();
				bStart.putInt("cmd", iFlyTekIatCtrlThread.IAT_START);//开始识别Handle消息参数,为开始语音识别
				msgIatStart.setData(bStart);
				msgIatStart.sendToTarget();
			}
			break;

		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_VOLUME://讯飞语音测音 Handle消息参数，为音量的数值
			VoiceSearchDialog.volumeLevel = b.getInt("volume");
			dialog.resultHandler.post(new VoiceAnimationRunnable(this));
			break;

		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_ERROR://讯飞语音错误  Handle消息参数，为错误描述
			VoiceSearchDialog.errorText = b.getString("error");
			// setText runs on the looper this handler was created on, which is the thread that
			// built the dialog, since the field uses the no-argument Handler constructor.
			dialog.infoText.setText(VoiceSearchDialog.errorText);
			break;

		case iFlyTekIatCtrlThread.IAT_THREAD_MSG_TIP://讯飞语音识别状态 Handle消息参数，为状态描述
			VoiceSearchDialog.tipText = b.getString("tip");
			dialog.infoText.setText(VoiceSearchDialog.tipText);
			break;
		default:
			break;
		}
	}

	VoiceResultHandler(VoiceSearchDialog d) {
		this.dialog = d;
	}

}
