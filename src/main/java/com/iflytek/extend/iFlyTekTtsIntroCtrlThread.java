/*
 * Reads text aloud through a speech synthesizer, splitting long text into chunks and speaking them
 * one after another on a private looper thread. Public methods post command messages to that
 * thread's handler. The synthesizer listener posts a continue command after each chunk finishes,
 * so chunks play in order. Progress, chunk text and play state go to the UI handler as bundles
 * keyed by "cmd". Nearly all state is static and shared by the caller thread, the looper thread
 * and the synthesizer callbacks.
 */
package com.iflytek.extend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.UiHandlerNullException;
import com.brivatec.meguide.BrivatecApp;

import java.util.ArrayList;
import java.util.List;

public class iFlyTekTtsIntroCtrlThread extends Thread{
	
	static String TAG = "iFlyTekTtsIntroCtrlThread";
	/**
	 * Created on the looper thread in run(); Initial spins until it is non-null, so commands can
	 * be sent as soon as Initial returns.
	 */
	static volatile TTSHandler ttsHandler;
	static String TTSTAG = "Tts";
	static SpeechSynthesizer mTts;
	static Activity mActivity = null;
	public static int mScenicIntroListIndex = -1;
	public static String vStrContent = "";
	public static List<String> vStrContentList = new ArrayList<String>();
	/**
	 * Index into vStrContentList of the chunk being spoken; moved forward by TTS_HANDLE_CONTINUE
	 * and pushed past the end by TTS_HANDLE_STOP.
	 */
	static int playCurrentStrContentListIndex = 0;
	/**
	 * Last progress percent reported for the current chunk; continueSwitchLangTTS uses it to find
	 * where to resume.
	 */
	static int mPercentForPlaying=0;
	// 引擎类型
	private static String mEngineType = "cloud";
	
	static Handler uiHandler = null;
	
	/**
	 * Updated from several threads without synchronization; continueSwitchLangTTS reads it to
	 * decide whether to restart speech.
	 */
	static boolean mIsPlayTTS = false;
	//默认发音人
	private static String voicer = "xiaoyan";
	
	private static iFlyTekTtsIntroCtrlThread mInstance = null;
	
	// 单次合成最大支持长度
    private final static int TTS_STRING_LENGTH_LIMIT=116;
 	/**
 	 * Command codes read from the "cmd" bundle key in TTSHandler.handleMessage.
 	 */
 	private final static int TTS_HANDLE_START=0x2000;
	private final static int TTS_HANDLE_CONTINUE=0x2001;
	private final static int TTS_HANDLE_SWITCHVOICER=0x2002;
	private final static int TTS_HANDLE_STOP=0x2003;
	private final static int TTS_HANDLE_LISTSTART=0x3000;
	private final static int TTS_HANDLE_LISTINDEX=0x3001;

	private static InitListener  mTtsInitListener = new InitListener() {  
		@Override
		public void onInit(int code) 
		{
			Log.d(TTSTAG, "InitListener init() code = " + code);
		}  
	};  
	
	/**
	 * Drives the chunk sequence: onCompleted either posts the next chunk to ttsHandler or tells
	 * the UI the whole text has finished.
	 */
	SynthesizerListener mTtsListener = new SynthesizerListener() {  
		@Override  
		public void onSpeakBegin() 
		{  
			mIsPlayTTS=true;
			mPercentForPlaying=0;
		}  
		
		@Override
		public void onSpeakPaused() 
		{  
			showTip("暂停播放");
			mIsPlayTTS=false;
		}  
		
		@Override
		public void onSpeakResumed() {  
			showTip("继续播放");
			mIsPlayTTS=true;
		}  
		
		@Override  
		public void onBufferProgress(int percent, int beginPos, int endPos, String info) 
		{  
		}  
		
		@Override  
		public void onSpeakProgress(int percent, int beginPos, int endPos) 
		{  
			mPercentForPlaying = percent;
			
			//将总进度计算出来（为当前简介播放的进度）
			int totalPercent = (int) (playCurrentStrContentListIndex*100.0f/vStrContentList.size() + percent/(float)vStrContentList.size()) + 2;
			
			if(uiHandler !=null)
			{
				Message intoListMsg = uiHandler.obtainMessage();
				Bundle iFlyTekDataBundle = new Bundle();
				iFlyTekDataBundle.putInt("cmd", 51);
				iFlyTekDataBundle.putInt("val", totalPercent);
				intoListMsg.setData(iFlyTekDataBundle);
				intoListMsg.sendToTarget();
			}
		}  
			
		@Override  
		public void onCompleted(SpeechError error)
		{
			mIsPlayTTS=false;
			if(error == null) 
			{
				mPercentForPlaying=100;
				// More chunks remain only while the index is below size-1; after the last chunk,
				// or after a stop has set the index to size, the UI gets cmd 50 with the intro
				// index instead.
				if(playCurrentStrContentListIndex<vStrContentList.size()-1)
				{
					Message message = ttsHandler.obtainMessage();
					Bundle data  = new Bundle();
					data.putInt("cmd", TTS_HANDLE_CONTINUE);
					message.setData(data);
					message.sendToTarget();
				}
				else
				{
					if(uiHandler !=null)
					{
						Message intoListMsg = uiHandler.obtainMessage();
						Bundle iFlyTekDataBundle = new Bundle();
						iFlyTekDataBundle.putInt("cmd", 50);
						iFlyTekDataBundle.putInt("IntroListIndex", mScenicIntroListIndex);
						intoListMsg.setData(iFlyTekDataBundle);
						intoListMsg.sendToTarget();
					}
				}
		    } 
		    else if(error !=null)
		    {
		    	showTip(error.getPlainDescription(true));		        
		    }
		}

		@Override  
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) 
		{  
		}

	};  
	
	/**
	 * Sets the activity and UI handler on every call, but creates the synthesizer and the looper
	 * thread only once. It also resets the list index to -1.
	 */
	public static iFlyTekTtsIntroCtrlThread Initial(Activity activity,Handler ui)
	{
		mActivity = activity;
		uiHandler = ui;
		mScenicIntroListIndex = -1;
		if( null == mTts ){
		    mTts = SpeechSynthesizer.createSynthesizer( mActivity, mTtsInitListener );
		    // 关闭系统日志
			Setting.showLogcat(false);
		}	
		
		if(mInstance == null)
		{
			mInstance = new iFlyTekTtsIntroCtrlThread();
			mInstance.start();
			// ttsHandler is made in run(); wait for it so the start and stop methods can be
			// called as soon as Initial returns.
			while(ttsHandler == null)
			{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		return mInstance;
	}
	
	private iFlyTekTtsIntroCtrlThread()
	{
		super("iFlyTekTtsIntroCtrlThread线程");
	}

	/**
	 * Handlers created here deliver to this thread's looper, so every command and all chunk
	 * splitting run on this one thread.
	 */
	public void run()
	{
		super.run();
		Looper.prepare();
		ttsHandler = new TTSHandler(this);
		Looper.loop();
	}
	
	/**
	 * Writes engine, voice, speed, pitch, volume and stream type into the synthesizer; a voice
	 * change takes effect only after this runs again.
	 */
	public void setTTSParam()
	{
		if(mEngineType.equals("cloud"))
		{
			// 设置使用云端引擎
			mTts.setParameter("engine_type", "cloud");
		}
		else
		{
			// 设置使用本地引擎
			mTts.setParameter("engine_type", "local");
		}
		// 设置发音人
		mTts.setParameter("voice_name", voicer);
		
		// 设置合成语速
		mTts.setParameter("speed", "50");
				
		// 设置合成音调
		mTts.setParameter("pitch", "50");
		
		// 设置合成音量
		mTts.setParameter("volume", "50");
		
		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
	}
	
	/**
	 * Parameters are applied on the caller thread, and the text is then handed to the looper
	 * thread. Setting the list index to -1 marks this text as standalone, so onCompleted later
	 * reports -1.
	 */
	public void startTTSIntro(String inContent)
	{
		setTTSParam();
		mScenicIntroListIndex = -1;
		Message message = ttsHandler.obtainMessage();
		Bundle data  = new Bundle();
		data.putInt("cmd", TTS_HANDLE_START);
		// Null is replaced by a tab-and-space string so startPlayTTS always has a string to
		// measure.
		if(inContent!=null)
		{
			data.putString("strContent", inContent);
		}
		else
		{
			data.putString("strContent", "\t\t\t\t ");
		}
		message.setData(data);
		message.sendToTarget();
		// Set before the looper thread has actually started speech.
		mIsPlayTTS=true;
	}
	
	/**
	 * Starts the first intro in OfflineDataLoader.introTasks whose routeSeq is not negative.
	 */
	public void startTTSList()
	{
		Message message = ttsHandler.obtainMessage();
		Bundle data  = new Bundle();
		data.putInt("cmd", TTS_HANDLE_LISTSTART);
		message.setData(data);
		message.sendToTarget();
	}

	/**
	 * An index outside introTasks is ignored on the looper thread, and nothing is sent to the UI.
	 */
	public void startTTSListIndex(int pIntroIndex)
	{
		Message message = ttsHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("cmd", TTS_HANDLE_LISTINDEX);
		data.putInt("index",pIntroIndex);
		message.setData(data);
		message.sendToTarget();
	}
	
	/**
	 * Runs on the looper thread; owner is used only for the thread name in the null-UI-handler
	 * report.
	 */
	class TTSHandler extends Handler {
		iFlyTekTtsIntroCtrlThread owner;
		public TTSHandler(iFlyTekTtsIntroCtrlThread owner)
		{
			super();
			this.owner = owner;
		}
		/**
		 * Splits vStrContent into vStrContentList and resets playback to the first chunk. Text
		 * shorter than the limit becomes a single chunk.
		 */
		private void startPlayTTS() {
			vStrContentList.clear();
			// Each cut lands just after the last punctuation found in the window if possible;
			// otherwise it falls at exactly 116. For 300 characters with no punctuation this gives
			// chunks of 116, 116 and 68.
			if(vStrContent.length()>=TTS_STRING_LENGTH_LIMIT)
			{
				String substring = vStrContent.substring(0,TTS_STRING_LENGTH_LIMIT);
				String remainder = vStrContent.substring(TTS_STRING_LENGTH_LIMIT);
				if(remainder.length()>0)
				{
					int replaceIndex = substring.length();
					// Only the first replaceIndex-1 characters are copied into the array, and the
					// backward scan below reads from it.
					char tempArry[] = new char[replaceIndex+8];
					substring.getChars(0, replaceIndex-1, tempArry, 0);
					// Walks backward until a character in a punctuation block is found, or until
					// the index reaches 0.
					while(!isChinesePunctuation(tempArry[replaceIndex-1]) && --replaceIndex>0)
					{
					}
					// A cut at 0 or at the full length leaves the 116-character split unchanged.
					if(replaceIndex>0 && replaceIndex<substring.length() )
					{
						substring = vStrContent.substring(0,replaceIndex);
						remainder = vStrContent.substring(replaceIndex);
					}
				}
				vStrContentList.add(substring);
				// Repeats the same backward search on every following 116-character window of the
				// remainder.
				while(remainder.length()>=TTS_STRING_LENGTH_LIMIT)
				{
					String subTempString = remainder.substring(0,TTS_STRING_LENGTH_LIMIT);
					String remainderTemp = remainder.substring(TTS_STRING_LENGTH_LIMIT);
					if(remainderTemp.length()>0)
					{
						int replaceIndex = subTempString.length();
						char tempArry[] = new char[replaceIndex+8];
						subTempString.getChars(0, replaceIndex-1, tempArry, 0);
						while(!isChinesePunctuation(tempArry[replaceIndex-1]) && --replaceIndex>0)
						{
						}
						if(replaceIndex>0 && replaceIndex<subTempString.length() )
						{
							subTempString = remainder.substring(0,replaceIndex);
							remainder = remainder.substring(replaceIndex);
						}
						else
						{
							remainder = remainderTemp;
						}
					}
					else
					{
						remainder = remainderTemp;
					}
					vStrContentList.add(subTempString);
				}
				// The tail shorter than the limit becomes the last chunk; an empty tail adds
				// nothing.
				if(remainder.length()>0)
				{
					vStrContentList.add(remainder);
				}
				playCurrentStrContentListIndex = 0;
			}
			else
			{
				vStrContentList.add(vStrContent);
				playCurrentStrContentListIndex = 0;
			}
		}
		
        /**
         * Matches by Unicode block, so general punctuation, CJK symbols and full-width forms all
         * count, including full-width letters and digits.
         */
        public boolean isChinesePunctuation(char punctuation) 
        {  
        	  Character.UnicodeBlock ub = Character.UnicodeBlock.of(punctuation); 
        	  if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION 
        		   || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION 
                     || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                     || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) 
        	  {  
        	     return true;  
        	  }  
        	  return false;  
        } 
        /**
         * Sends the chunk text to the UI as cmd 48, then starts speaking it. The listener carries
         * the sequence forward from there.
         */
        public void continuePlayTTS()
        {
        	if(uiHandler !=null)
			{
				Message intoListMsg = uiHandler.obtainMessage();
				Bundle iFlyTekDataBundle = new Bundle();
				iFlyTekDataBundle.putInt("cmd", 48);
				iFlyTekDataBundle.putString("content", vStrContentList.get(playCurrentStrContentListIndex));
				intoListMsg.setData(iFlyTekDataBundle);
				intoListMsg.sendToTarget();
			}
        	int code = mTts.startSpeaking(vStrContentList.get(playCurrentStrContentListIndex), mTtsListener);
        	
            if (code != 0) 
            {
            	// Any nonzero code other than 21001 is shown to the user as a toast.
            	if(code != 21001)
            	{
            		showTip("语音合成失败,错误码: " + code);
                }
            }
        }

        /**
         * Applies a new voice. When idle, the parameters are just set for the next chunk. When
         * speaking, the current chunk restarts from roughly the point already reached.
         */
        public void continueSwitchLangTTS()
        {
        	if(playCurrentStrContentListIndex < 0 || playCurrentStrContentListIndex>= vStrContentList.size())
        	{
        		return;
        	}
        	if(!mIsPlayTTS)
        	{
        		setTTSParam();
        	}
        	else
        	{
        		mTts.stopSpeaking();
        		String strCurrentPlay = vStrContentList.get(playCurrentStrContentListIndex);
        		// The resume point is estimated from the percent: a 100-character chunk at 40
        		// percent restarts from character 40. Near the end of the chunk nothing is
        		// restarted.
        		int currentPlayPoint = (int)((float)strCurrentPlay.length()*mPercentForPlaying/100.0);
        		if(currentPlayPoint < strCurrentPlay.length()-1)
        		{
        			String strRemainToPlay = strCurrentPlay.substring(currentPlayPoint);
        			setTTSParam();
        			mIsPlayTTS=true;
        			int code = mTts.startSpeaking(strRemainToPlay, mTtsListener);
        	        if (code != 0) 
        	        {
        	        	if(code != 21001)
                    	{
                    		showTip("语音合成失败,错误码: " + code);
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
			// With no UI handler, the exception is only printed and the command is dropped.
			if(uiHandler==null)
			{
				try 
				{
					throw new UiHandlerNullException(owner.getName()+TAG);
				}
				catch (UiHandlerNullException e) 
				{
					e.printStackTrace();
				}
				return;
			}
			Bundle data = msg.getData();
			switch(data.getInt("cmd"))
			{
				case TTS_HANDLE_START:
					vStrContent = data.getString("strContent");
					startPlayTTS();
					continuePlayTTS();
					break;
				case TTS_HANDLE_CONTINUE:
					playCurrentStrContentListIndex = playCurrentStrContentListIndex+1;
					continuePlayTTS();
					break;
				case TTS_HANDLE_STOP:
					// An index equal to the list size makes onCompleted stop advancing and makes
					// continueSwitchLangTTS return early.
					playCurrentStrContentListIndex = vStrContentList.size();
					break;
				// Skips intros with negative routeSeq but never past the last index. If that one
				// is negative too, or the list is empty, the UI gets isPlay 0 and nothing is spoken.
				case TTS_HANDLE_LISTSTART:
					//成员变量
					mScenicIntroListIndex = 0;
					//跳过 routeSeq 为负的简介
					while(mScenicIntroListIndex < OfflineDataLoader.introTasks.size()-1 && OfflineDataLoader.introTasks.get(mScenicIntroListIndex).routeSeq < 0)
					{
						mScenicIntroListIndex ++;
						if(mScenicIntroListIndex < OfflineDataLoader.introTasks.size()-1)
						{							
							continue ;
						}
						else
						{
							break;
						}
					}
					// Sends cmd 49 with isPlay 0 and stops when no playable intro exists;
					// otherwise isPlay 1 is sent before the content is split and spoken.
					if(mScenicIntroListIndex >= OfflineDataLoader.introTasks.size() || OfflineDataLoader.introTasks.get(mScenicIntroListIndex).routeSeq < 0)
					{
						Message intoListMsg = uiHandler.obtainMessage();
						Bundle iFlyTekDataBundle = new Bundle();
						iFlyTekDataBundle.putInt("cmd", 49);
						iFlyTekDataBundle.putInt("isPlay", 0);
						intoListMsg.setData(iFlyTekDataBundle);
						intoListMsg.sendToTarget();
						break;
					}
					else 
					{
						Message intoListMsg = uiHandler.obtainMessage();
						Bundle iFlyTekDataBundle = new Bundle();
						iFlyTekDataBundle.putInt("cmd", 49);
						iFlyTekDataBundle.putInt("isPlay", 1);
						intoListMsg.setData(iFlyTekDataBundle);
						intoListMsg.sendToTarget();
					}
					vStrContent = OfflineDataLoader.introTasks.get(mScenicIntroListIndex).content;
					startPlayTTS();
					continuePlayTTS();
				    break;
				// Unlike LISTSTART, this case plays the chosen intro even when its routeSeq is
				// negative.
				case TTS_HANDLE_LISTINDEX:
					int targetIndex = data.getInt("index");
					if(targetIndex >= 0 && targetIndex < OfflineDataLoader.introTasks.size())
					{
						mScenicIntroListIndex = targetIndex;
						//表示开始播放
						Message intoListMsg = uiHandler.obtainMessage();
						Bundle iFlyTekDataBundle1 = new Bundle();
						iFlyTekDataBundle1.putInt("cmd", 49);
						iFlyTekDataBundle1.putInt("isPlay", 1);
						intoListMsg.setData(iFlyTekDataBundle1);
						intoListMsg.sendToTarget();
						vStrContent = OfflineDataLoader.introTasks.get(mScenicIntroListIndex).content;
						startPlayTTS();
						continuePlayTTS();
					}
					break;
				case TTS_HANDLE_SWITCHVOICER:
					continueSwitchLangTTS();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Speech stops at once on the caller thread, while the index change happens later on the
	 * looper thread.
	 */
	public void stopTTSIntro()
	{
		mTts.stopSpeaking();
		mIsPlayTTS=false;
		Message message = ttsHandler.obtainMessage();
		Bundle data  = new Bundle();
		data.putInt("cmd", TTS_HANDLE_STOP);
		message.setData(data);
		message.sendToTarget();
	}
	
	/**
	 * Pause and resume act on the synthesizer directly without going through the looper thread.
	 */
	public void pauseTTSIntro()
	{
		mTts.pauseSpeaking();
		mIsPlayTTS=false;
	}
	
	public void resumeTTSIntro()
	{
		mTts.resumeSpeaking();
		mIsPlayTTS=true;
	}

	/**
	 * Only a voice that differs from the current one posts a switch command; a null argument
	 * throws here.
	 */
	public void switchVoicer(String NewVoicer) 
	{
		if(!NewVoicer.equals(voicer))
		{
			voicer=NewVoicer;
			Message message = ttsHandler.obtainMessage();
			Bundle data  = new Bundle();
			data.putInt("cmd", TTS_HANDLE_SWITCHVOICER);
			message.setData(data);
			message.sendToTarget();
		}
	}

	/**
	 * The toast is posted to the UI handler's thread and shown only once BrivatecApp.initialized
	 * is true.
	 */
	final void showTip(final String str)
	{
		if(uiHandler!=null)
		{
			uiHandler.post(new Runnable() {
			
				@Override
				public void run() {
					if (BrivatecApp.initialized){
						Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * Reports whether any content or chunks are loaded, not whether audio is currently sounding.
	 */
	public boolean getIsPlayTTS() {
		return ((!vStrContent.equals("")) || (vStrContentList.size()>0));
	}

	public int getTTSListIndex() {
		return mScenicIntroListIndex;
	}

	/**
	 * Stops speech, releases the synthesizer and clears the text state. The looper thread and
	 * mInstance are kept.
	 */
	public void destroy()
	{
		stopTTSIntro();
		if( null != mTts ){
			mTts.destroy();
			// Initial creates a new synthesizer only when mTts is null.
			mTts = null;
		}
		mScenicIntroListIndex = -1;
		vStrContent = "";
		vStrContentList.clear();
		playCurrentStrContentListIndex = 0;
	}

}
