/*
 * Runs on the TTS worker thread's looper and turns "cmd" messages into speech. Commands arrive
 * from iFlyTekTtsCtrlThread and from the synthesis listener. Text is split into segments no longer
 * than TTS_STRING_LENGTH_LIMIT, and one segment is handed to mTts at a time. Each finished segment
 * comes back as TTS_HANDLE_CONTINUE, which advances the segment index. Playlist commands draw text
 * from OfflineDataLoader.introTasks and tell uiHandler whether playback is shown. All state lives
 * in iFlyTekTtsCtrlThread's static fields.
 */
package com.iflytek.extend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.UiHandlerNullException;

class TTSHandler extends Handler
{

	/**
	 * The owning thread, used for its listener, its tip display and its parameter setup.
	 */
	final iFlyTekTtsCtrlThread controlThread;

	public TTSHandler(iFlyTekTtsCtrlThread controlThread)
	{
		this.controlThread = controlThread;
	}

	/**
	 * 将待播放内容按每段 500 字符 (TTS_STRING_LENGTH_LIMIT) 拆分到列表中
	 */
	private void startPlayTTS()
	{
		// Splits vStrContent into fixed-size pieces and resets the segment index. For example,
		// 1200 characters give segments of 500, 500 and 200. Exactly 500 characters give one
		// segment, because the empty remainder is not added.
		iFlyTekTtsCtrlThread.vStrContentList.clear();
		if (iFlyTekTtsCtrlThread.vStrContent.length() >= iFlyTekTtsCtrlThread.TTS_STRING_LENGTH_LIMIT)
		{
			String temp = iFlyTekTtsCtrlThread.vStrContent.substring(0, iFlyTekTtsCtrlThread.TTS_STRING_LENGTH_LIMIT);
			iFlyTekTtsCtrlThread.vStrContentList.add(temp);
			temp = iFlyTekTtsCtrlThread.vStrContent.substring(iFlyTekTtsCtrlThread.TTS_STRING_LENGTH_LIMIT);
			while (temp.length() >= iFlyTekTtsCtrlThread.TTS_STRING_LENGTH_LIMIT)
			{
				String chunk = temp.substring(0, iFlyTekTtsCtrlThread.TTS_STRING_LENGTH_LIMIT);
				iFlyTekTtsCtrlThread.vStrContentList.add(chunk);
				temp = temp.substring(iFlyTekTtsCtrlThread.TTS_STRING_LENGTH_LIMIT);
			}
			if (temp.length() > 0)
			{
				iFlyTekTtsCtrlThread.vStrContentList.add(temp);
			}
			iFlyTekTtsCtrlThread.playCurrentStrContentListIndex = 0;
		}
		else
		{
			iFlyTekTtsCtrlThread.vStrContentList.add(iFlyTekTtsCtrlThread.vStrContent);
			iFlyTekTtsCtrlThread.playCurrentStrContentListIndex = 0;
		}
	}

	/**
	 * 继续播放TTS文字合成音频
	 */
	public void continuePlayTTS()
	{
		// 进行语音合成
		int code = iFlyTekTtsCtrlThread.mTts.startSpeaking(iFlyTekTtsCtrlThread.vStrContentList.get(iFlyTekTtsCtrlThread.playCurrentStrContentListIndex),
				controlThread.mTtsListener);
		// Only the first segment is started here. Later segments are started by
		// TTS_HANDLE_CONTINUE messages posted from onCompleted.
		if (code != 0)
		{
			// 21001: 组件未安装，不提示
			if (code != 21001)
			{
				controlThread.showTip("语音合成失败,错误码: " + code);
			}
		}
	}

	/**
	 * 切换发音人后，从当前段落的播放进度处继续播放
	 */
	public void continueSwitchLangTTS()
	{
		// The range check skips any restart after TTS_HANDLE_STOP, which moves the index to the
		// list size.
		if (iFlyTekTtsCtrlThread.playCurrentStrContentListIndex >= 0 && iFlyTekTtsCtrlThread.playCurrentStrContentListIndex < iFlyTekTtsCtrlThread.vStrContentList.size())
		{
			iFlyTekTtsCtrlThread.mTts.stopSpeaking();
			String playContent = iFlyTekTtsCtrlThread.vStrContentList.get(iFlyTekTtsCtrlThread.playCurrentStrContentListIndex);
			// Resumes from the fraction of the current segment already spoken. For example, a
			// 400-character segment at 25 percent restarts at character 100. After onCompleted the
			// percent is 100, so beginPos reaches the end and nothing is replayed.
			int beginPos = (int) ((float) playContent.length() * iFlyTekTtsCtrlThread.mPercentForPlaying / 100.0);
			if (beginPos < playContent.length() - 1)
			{
				playContent = playContent.substring(beginPos);
				// Parameters are set again so that the new voicer chosen in switchVoicer takes
				// effect.
				controlThread.setTTSParam();
				iFlyTekTtsCtrlThread.mIsPlayTTS = true;
				int code = iFlyTekTtsCtrlThread.mTts.startSpeaking(playContent, controlThread.mTtsListener);
				if (code != 0)
				{
					// 21001: 组件未安装，不提示
					if (code != 21001)
					{
						controlThread.showTip("语音合成失败,错误码: " + code);
					}
				}
			}
		}
	}

	@Override
	public void handleMessage(Message msg)
	{
		Log.d("TTSHandler", "handleMessage");
		super.handleMessage(msg);
		
		// Without a uiHandler every command is dropped, after its stack trace is printed.
		if (iFlyTekTtsCtrlThread.uiHandler == null)
		{
			try
			{
				throw new UiHandlerNullException(controlThread.getName() + iFlyTekTtsCtrlThread.TAG);
			}
			catch (UiHandlerNullException e)
			{
				e.printStackTrace();
			}
			return;
		}
		
		Bundle data = msg.getData();
		int cmd = data.getInt("cmd");
		switch (cmd)
		{
		case iFlyTekTtsCtrlThread.TTS_HANDLE_CONTINUE:
			// Advances to the next segment before speaking it, so this must follow a segment that
			// has finished.
			iFlyTekTtsCtrlThread.playCurrentStrContentListIndex++;
			continuePlayTTS();
			break;
		case iFlyTekTtsCtrlThread.TTS_HANDLE_STOP:
			// Moving the index to the list size makes onCompleted's "more segments" test fail, so
			// no further segment is queued.
			iFlyTekTtsCtrlThread.playCurrentStrContentListIndex = iFlyTekTtsCtrlThread.vStrContentList.size();
			break;
		case iFlyTekTtsCtrlThread.TTS_HANDLE_START:
			iFlyTekTtsCtrlThread.vStrContent = data.getString("strContent");
			startPlayTTS();
			continuePlayTTS();
			break;
		case iFlyTekTtsCtrlThread.TTS_HANDLE_SWITCHVOICER:
			continueSwitchLangTTS();
			break;
		case iFlyTekTtsCtrlThread.TTS_HANDLE_LISTSTART:
			// Skips items whose routeSeq is negative, never past the last one. The check below
			// re-tests the item the loop stops on; an empty list counts as not ready.
			iFlyTekTtsCtrlThread.mScenicIntroListIndex = 0;
			// 跳过尚未准备好的项目
			while (iFlyTekTtsCtrlThread.mScenicIntroListIndex < OfflineDataLoader.introTasks.size() - 1)
			{
				// Example: routeSeq values -1, -1, 3 stop the loop at index 2, which is ready.
				// Values -1, -1 stop it at index 1, which the test below rejects.
				if (OfflineDataLoader.introTasks.get(iFlyTekTtsCtrlThread.mScenicIntroListIndex).routeSeq < 0)
				{
					iFlyTekTtsCtrlThread.mScenicIntroListIndex++;
					if (iFlyTekTtsCtrlThread.mScenicIntroListIndex < OfflineDataLoader.introTasks.size() - 1)
						continue;
					break;
				}
				break;
			}

			if (iFlyTekTtsCtrlThread.mScenicIntroListIndex >= OfflineDataLoader.introTasks.size() || OfflineDataLoader.introTasks.get(iFlyTekTtsCtrlThread.mScenicIntroListIndex).routeSeq < 0)
			{
				// 未准备好后，暂停播放音乐，不显示音乐进度条
				Message msgIntroList = iFlyTekTtsCtrlThread.uiHandler.obtainMessage();
				Bundle dataIntroList = new Bundle();
				// isPlay 0 tells uiHandler that nothing is playable.
				dataIntroList.putInt("cmd", 0x0031);
				dataIntroList.putInt("isPlay", 0);
				msgIntroList.setData(dataIntroList);
				msgIntroList.sendToTarget();
			}
			else
			{
				// 进度条显示
				Message msgIntroList = iFlyTekTtsCtrlThread.uiHandler.obtainMessage();
				Bundle dataIntroList = new Bundle();
				dataIntroList.putInt("cmd", 0x0031);
				dataIntroList.putInt("isPlay", 1);
				msgIntroList.setData(dataIntroList);
				msgIntroList.sendToTarget();
				
				iFlyTekTtsCtrlThread.vStrContent = OfflineDataLoader.introTasks.get(iFlyTekTtsCtrlThread.mScenicIntroListIndex).content;
				startPlayTTS();
				continuePlayTTS();
			}
			break;
		case iFlyTekTtsCtrlThread.TTS_HANDLE_LISTINDEX:
			// An out-of-range index leaves all state unchanged and sends nothing to the UI.
			int index = data.getInt("index");
			if (index >= 0 && index < OfflineDataLoader.introTasks.size())
			{
				iFlyTekTtsCtrlThread.mScenicIntroListIndex = index;
				// 进度条显示
				Message msgIntroList = iFlyTekTtsCtrlThread.uiHandler.obtainMessage();
				Bundle dataIntroList = new Bundle();
				dataIntroList.putInt("cmd", 0x0031);
				dataIntroList.putInt("isPlay", 1);
				msgIntroList.setData(dataIntroList);
				msgIntroList.sendToTarget();
				
				iFlyTekTtsCtrlThread.vStrContent = OfflineDataLoader.introTasks.get(iFlyTekTtsCtrlThread.mScenicIntroListIndex).content;
				startPlayTTS();
				continuePlayTTS();
			}
			break;
		}
	}
}
