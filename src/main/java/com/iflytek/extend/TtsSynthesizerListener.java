/*
 * Receives synthesis callbacks from mTts and updates the shared static playback state in
 * iFlyTekTtsCtrlThread. When a segment finishes, it either queues the next segment on ttsHandler
 * or tells uiHandler that the whole text is done. While a segment is speaking, it sends overall
 * progress to uiHandler. Errors, pauses and resumes are shown as tips on the UI thread.
 */
package com.iflytek.extend;

import android.os.Bundle;
import android.os.Message;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 科大讯飞-合成回调监听。<br>
 * 
 */
class TtsSynthesizerListener implements SynthesizerListener
{

	TtsSynthesizerListener(iFlyTekTtsCtrlThread controlThread)
	{
		this.controlThread = controlThread;
	}

	final iFlyTekTtsCtrlThread controlThread;

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info)
	{
	}

	@Override
	public void onCompleted(SpeechError error)
	{
		// Playback is marked stopped whether the segment succeeded or failed.
		iFlyTekTtsCtrlThread.mIsPlayTTS = false;
		if (error == null)
		{
			// A full percent means continueSwitchLangTTS will not replay a finished segment.
			iFlyTekTtsCtrlThread.mPercentForPlaying = 100;
			// More segments remain only while the current index is below the last position.
			if (iFlyTekTtsCtrlThread.playCurrentStrContentListIndex < iFlyTekTtsCtrlThread.vStrContentList.size() - 1)
			{
				// 继续播放下一段 (TTS_HANDLE_CONTINUE)
				Message msg = iFlyTekTtsCtrlThread.ttsHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("cmd", iFlyTekTtsCtrlThread.TTS_HANDLE_CONTINUE);
				msg.setData(data);
				msg.sendToTarget();
			}
			else
			{
				if (iFlyTekTtsCtrlThread.uiHandler != null)
				{
					Message msg = iFlyTekTtsCtrlThread.uiHandler.obtainMessage();
					Bundle data = new Bundle();
					data.putInt("cmd", 0x0032);
					// Reports which playlist item finished, or -1 when the text did not come from
					// the playlist.
					data.putInt("IntroListIndex", iFlyTekTtsCtrlThread.mScenicIntroListIndex);
					msg.setData(data);
					msg.sendToTarget();
				}

			}
		}
		else if (error != null)
		{
			controlThread.showTip(error.getPlainDescription(true));
		}
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj)
	{
	}

	@Override
	public void onSpeakBegin()
	{
		iFlyTekTtsCtrlThread.mIsPlayTTS = true;
		iFlyTekTtsCtrlThread.mPercentForPlaying = 0;
	}

	@Override
	public void onSpeakPaused()
	{
		controlThread.showTip("暂停播放");
		iFlyTekTtsCtrlThread.mIsPlayTTS = false;
	}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos)
	{
		iFlyTekTtsCtrlThread.mPercentForPlaying = percent;
		// Overall progress is the finished segments' share plus this segment's share, plus 2. For
		// example, with 3 segments, index 1 and 50 percent, the total is 33.3 + 16.7 = 50, so the
		// value sent is 52.
		int totalPercent = (int) (iFlyTekTtsCtrlThread.playCurrentStrContentListIndex * 100f / iFlyTekTtsCtrlThread.vStrContentList.size() + (float) percent
				/ iFlyTekTtsCtrlThread.vStrContentList.size()) + 2;
		if (iFlyTekTtsCtrlThread.uiHandler != null)
		{
			Message msg = iFlyTekTtsCtrlThread.uiHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("cmd", 0x0033);
			data.putInt("val", totalPercent);
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	public void onSpeakResumed()
	{
		controlThread.showTip("继续播放");
		iFlyTekTtsCtrlThread.mIsPlayTTS = true;
	}
}
