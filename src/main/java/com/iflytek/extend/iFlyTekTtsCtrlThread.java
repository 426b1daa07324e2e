/*
 * A single background thread with its own Looper that owns the speech synthesizer and drives
 * segmented text-to-speech playback. Initial must be called first: it stores the Activity and UI
 * handler, creates the synthesizer once, starts the thread, and waits until ttsHandler exists.
 * Public methods then post "cmd" messages to ttsHandler, which does the work on this thread.
 * TtsSynthesizerListener feeds completion and progress back, either as more commands or as
 * messages to uiHandler. Playback state is kept in static fields shared by these classes.
 */
package com.iflytek.extend;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 科大讯飞文本/电子书阅读/TTS 播放子线程<br>
 */
public class iFlyTekTtsCtrlThread extends Thread
{
    /**
     * Used as a log tag and as the text of the exception built when uiHandler is missing.
     */
    static String TAG="iFlyTekTtsCtrlThread";
    static String TTSTAG="Tts";
    // TTS-Handler
    static volatile TTSHandler ttsHandler;
    // UI线程中的Activity
    static Activity mActivity = null;

    // 语音合成对象
    static SpeechSynthesizer mTts;
    
    // 当前景点介绍列表中的索引
    public static  int mScenicIntroListIndex=-1;
    // 需要播放的TTS内容 
    public static String vStrContent="";
    // 按 TTS_STRING_LENGTH_LIMIT 分段后需要播放的TTS内容
    public static List<String>    vStrContentList=new ArrayList<String> ();
    // 当前播放字符串列表的索引
    static int playCurrentStrContentListIndex=0;
    // 当前正在播放的百分比
    static int mPercentForPlaying=0;
    // 引擎类型
    private static String mEngineType = "cloud";
    // UI消息Handler
    static Handler uiHandler=null;
    
    // 是否正在播放
    static boolean mIsPlayTTS=false;
    // TTS-Handler 的控制指令
    static final int TTS_HANDLE_START = 8192;
    /**
     * These command values are read by TTSHandler.handleMessage, and each one selects one branch.
     */
    static final int TTS_HANDLE_CONTINUE = 8193;
    static final int TTS_HANDLE_SWITCHVOICER = 8194;
    static final int TTS_HANDLE_STOP = 8195;
    static final int TTS_HANDLE_LISTSTART = 12288;
    static final int TTS_HANDLE_LISTINDEX = 12289;
    // 单次合成的最大字符数
    static final int TTS_STRING_LENGTH_LIMIT = 500;
    // 发音人
    private static String voicer = "xiaoyan";
    
    /**
     * Created once. Later Initial calls return the same running thread.
     */
    private static iFlyTekTtsCtrlThread mInstance = null;
    private static InitListener mTtsInitListener = new TtsInitListener();
    // 合成回调监听
    SynthesizerListener mTtsListener = new TtsSynthesizerListener(this);

    /**
     * 阻止外部实例化 实例化类实例时.需要首先使用Initial类的static方法Initial<br/>
     * 参考：@see Initial
     */
    private iFlyTekTtsCtrlThread()
    {
        // The thread does nothing until start, and run then creates ttsHandler on this thread.
        super("iFlyTekTtsCtrlThread线程");
    }

    /**
     * 初始化科大讯飞文本/电子书阅读/TTS 播放子线程<br>
     * <br>
     * 用法如下：<br>
     * iFlyTekTtsCtrlThread.Initial(android.app.Activity mActivity,android.os.Handler uiHandler);<br>
     * <br>
     * @param   mActivity 宿主Activity
     * @param   uiHandler 宿主Handler，接收msg.getData().getInt("cmd",int defaultVal)
     *          并根据cmd区分具体的控制指令
     * @see     TTSHandler
     * @return  科大讯飞文本/电子书阅读/TTS 播放子线程
     */
    public static iFlyTekTtsCtrlThread Initial(Activity mActivity,Handler uiHandler)
    {
    	// The Activity and UI handler are replaced on every call, even when the thread already
    	// exists.
    	iFlyTekTtsCtrlThread.mActivity = mActivity;
    	iFlyTekTtsCtrlThread.uiHandler=uiHandler;
      
		mScenicIntroListIndex=-1;
		//1.创建SpeechSynthesizer对象, 第二个参数： 本地合成时传InitListener
		if (null == mTts) 
		{
			// The synthesizer is created only when none exists, so it survives repeated Initial
			// calls until destroy clears it.
			mTts = SpeechSynthesizer.createSynthesizer( iFlyTekTtsCtrlThread.mActivity, mTtsInitListener);
			Setting.showLogcat(false);
		}

        if(mInstance==null)
        {
        	mInstance=new iFlyTekTtsCtrlThread();
        	// ttsHandler is assigned in run() on the new thread; Initial waits until that thread
        	// has reached its looper, so the send methods can be called as soon as it returns.
        	mInstance.start();
        	while (ttsHandler == null)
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
    
    /**
     * 用于显示信息
     * 
     * @param message
     *        消息字符串
     */
    final void showTip(final String message)
    {
    	// Tips are dropped when no UI handler is set. Otherwise the toast is built on the UI
    	// handler's thread.
    	if (uiHandler != null)
    	{
    		uiHandler.post(new ShowTipRunnable(this,message));
    	}
    }

    /**
     * 置销毁状态
     */
    public void destroy()
    {
        // The stop must come before the synthesizer is released, because stopTTSIntro calls mTts.
        stopTTSIntro();
        if (null != mTts)
        {
            mTts.destroy();
            // Initial creates a new synthesizer only when mTts is null.
            mTts = null;
        }
        
        mScenicIntroListIndex=-1;
        vStrContent=""; 	
        vStrContentList.clear();
        playCurrentStrContentListIndex=0;
    }
    
    /**
     * 是否可以播放（有可以朗读的内容）
     * 
     * @return Boolean
     *           是否可以播放（有可以朗读的内容）
     */
    public boolean getIsPlayTTS()
    {
    	// Reports whether any text is loaded, not whether audio is currently playing.
    	return (!(vStrContent.equals(""))  || (vStrContentList.size()>0));
    }
    
    /**
     * 获取当前景点介绍项目列表中的索引<br/>
     * <br/>
     * @return int 列表中的中的索引<br/>
     * 
     */
    public int getTTSListIndex()
    {
    	return  mScenicIntroListIndex; 
    }	
    
    /**
     * 暂停播放文字介绍
     */
    public void pauseTTSIntro()
    {
        // Acts on the synthesizer directly from the caller's thread instead of through ttsHandler.
        mTts.pauseSpeaking(); 
        mIsPlayTTS=false;
    }

    /**
     * 继续播放文字介绍
     */
    public void resumeTTSIntro()
    {
        mTts.resumeSpeaking();
 	    mIsPlayTTS=true;
    }

    /**
     * 线程执行
     */
    @Override
    public void run()
    { 
        // Looper.prepare must come before the handler is created, so that TTSHandler binds to this
        // thread's queue and not the caller's.
        super.run();
        
        Looper.prepare();
        ttsHandler=new TTSHandler(this);
        // Blocks for the thread's lifetime and dispatches the queued commands one at a time.
        Looper.loop();
    }

    /**
     * 参数设置
     */
    public void setTTSParam()
    { 
        // 设置参数
        if (mEngineType.equals("cloud")) 
        {
            // 设置合成
            mTts.setParameter("engine_type", "cloud");
        } 
        else 
        {
            // 设置使用本地引擎
            mTts.setParameter("engine_type", "local");
        }

        // 设置发音人
        mTts.setParameter("voice_name", voicer);

        // 设置语速
        mTts.setParameter("speed", "50");

        // 设置音调
        mTts.setParameter("pitch", "50");

        // 设置音量
        mTts.setParameter("volume", "50");

        // 音频流
        mTts.setParameter("stream_type", "3");

    }
    
    /**
     * 开始播放文字介绍
     */
    void startTTSIntro(String strContent)
    { 
		// 设置参数
    	setTTSParam();
    	
        // Parameters are applied on the caller's thread before the command is posted, so the
        // handler speaks with them.
        Message msg = ttsHandler.obtainMessage();       
        Bundle data = new Bundle();     
        data.putInt("cmd", iFlyTekTtsCtrlThread.TTS_HANDLE_START);
        if(strContent!=null)
        {
            data.putString("strContent", strContent);
        }
        else
        {
            // A null text becomes a short whitespace string, so the handler always receives a
            // string to split.
            data.putString("strContent", "\t\t\t\t ");
        }
        msg.setData(data);
        msg.sendToTarget();    	
	    // Set right away, before synthesis actually begins on the handler thread.
	    mIsPlayTTS=true;
    }
    
    /**
     * 开始播放从头开始所有列表中所有文字项目
     */
    public void startTTSList()
    { 
        // No parameters are set here, so the parameters applied most recently remain in effect.
        Message msg = ttsHandler.obtainMessage();       
        Bundle data = new Bundle();     
        data.putInt("cmd", iFlyTekTtsCtrlThread.TTS_HANDLE_LISTSTART);
        msg.setData(data);
        msg.sendToTarget();  	
    }
    
    /**
     * 开始播放列表中指定索引的文字项目
     * @param index 列表中的索引 
     */
    public void startTTSListIndex(int index)
    { 
        // Range checking happens in the handler against introTasks at the time the message is
        // processed.
        Message msg = ttsHandler.obtainMessage();       
        Bundle data = new Bundle();     
        data.putInt("cmd", iFlyTekTtsCtrlThread.TTS_HANDLE_LISTINDEX);
        data.putInt("index", index);
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * 停止（暂停）播放文字介绍
     */
    public void stopTTSIntro()
    {
        // Speech stops at once on the caller's thread, and the queued STOP then moves the segment
        // index past the end.
        mTts.stopSpeaking();
 	    mIsPlayTTS=false;
 	    
         // 停止TTS播放
        Message msg = ttsHandler.obtainMessage();       
        Bundle data = new Bundle();     
        data.putInt("cmd", iFlyTekTtsCtrlThread.TTS_HANDLE_STOP);
        msg.setData(data);
        msg.sendToTarget(); 
    }
    
    /**
     * 切换发音人，并从当前位置继续播放
     */
    public void switchVoicer(String voicerNew)
    {
    	// Choosing the current voicer again does nothing. Otherwise the new name is used when the
    	// handler calls setTTSParam during the restart.
    	if(!voicerNew.equals(voicer))
    	{
    		voicer=voicerNew;
            // 切换发音人后继续TTS播放
            Message msg = ttsHandler.obtainMessage();       
            Bundle data = new Bundle();     
            data.putInt("cmd", iFlyTekTtsCtrlThread.TTS_HANDLE_SWITCHVOICER);
            msg.setData(data);
            msg.sendToTarget();
    	}    	
    }
}
