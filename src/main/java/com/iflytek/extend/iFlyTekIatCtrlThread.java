/*
 * Runs speech recognition on a singleton background thread with its own Looper and reports results
 * to a UI Handler. Initial must be called first: it stores the Activity and UI Handler in static
 * fields, creates and configures the recognizer once, and starts the thread once. The thread's run
 * creates IatHandler on its own looper, and the UI thread gets it from getHandler to send Bundles
 * whose "cmd" int is IAT_START or IAT_STOP. Recognizer callbacks answer with messages whose Bundle
 * "type" is one of the IAT_THREAD_MSG_* codes, plus a result, volume, error or tip value.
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
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.brivatec.loader.UiHandlerNullException;
import com.brivatec.meguide.BrivatecApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

public class iFlyTekIatCtrlThread extends Thread {

	//本类接收的命令
	public static final int IAT_START = 0xFF34; //开始语音识别
	public static final int IAT_STOP = 0xFF35; //结束语音识别
	//本类向UI线程发送的消息类型，放在Bundle的"type"中
	public static final int IAT_THREAD_MSG_RESULT = 0xFF30; // IAT返回结果
	/**
	 * The volume is under the int key "volume".
	 */
	public static final int IAT_THREAD_MSG_VOLUME = 0xFF31; //去UI显示声音音量
	/**
	 * The error description is under the string key "error".
	 */
	public static final int IAT_THREAD_MSG_ERROR = 0xFF32; // 错误信息
	/**
	 * The tip text is under the string key "tip".
	 */
	public static final int IAT_THREAD_MSG_TIP = 0xFF33; // IAT提示信息	
	
	static String TAG = iFlyTekIatCtrlThread.class.getSimpleName();
	static String IATTAG = "Iat";
	
	//语音识别对象
	static SpeechRecognizer mIat = null;  
	
	//待返回用的环境
	static Activity mActivity = null;  
	
	//UI线程消息队列
	static Handler uiHandler = null;       
	
	//提示方式：3为Toast提示，2为向UI线程发送提示消息，默认为2
	private static int mTipMode = 2;     

	/**
	 * Collects the words of the current utterance; onBeginOfSpeech resets it to empty.
	 */
	static String resultIatString;
	/**
	 * Created once in Initial; onResult appends each non-empty word to it.
	 */
	static List<String> resultIatStringList = null;
	
	//Handler，由线程类创建，接收UI线程传递过来的消息
	private static IatHandler iatHandler = null;
	
	//单例实例
	private static iFlyTekIatCtrlThread mInstance = null;
	
	//初始化讯飞SDK
	private static InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Log.d(IATTAG, "SpeechRecognizer init() code = " + code);
		}
	};
	
	// 开始语音识别
	final void startIat() {
		Log.d(IATTAG, "mStartIatRunnable 开始语音识别");
		// A nonzero return code means listening did not start, and the code is reported as a tip.
		int ret = mIat.startListening(mRecoListener);
		if (ret != 0) {
			showTip("听写失败,错误码：" + ret);
		}
	}
	
	// 结束语音识别
	private void stopIat() {
		mIat.stopListening();
    }
	
	// 听写监听器
	private RecognizerListener mRecoListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
			showTip("                                                                                                语音技术由 科大讯飞 提供");
			resultIatString = "";
		}
		@Override
		public void onEndOfSpeech() {
			showTip("结束说话");
		}
		@Override
		public void onError(SpeechError error) {
			// Unlike showTip, this path does not check uiHandler for null before using it.
			Message msg = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("type", IAT_THREAD_MSG_ERROR);
			bundle.putString("error", error.getPlainDescription(true));
			msg.setData(bundle);
			msg.sendToTarget();
		}
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// The JSON holds a "ws" array of word slots, each with a "cw" candidate array, and the
			// first candidate's "w" is taken; for example, slots with first candidates "ni" and
			// "hao" append "nihao".
			String text = results.getResultString();
			try {
				JSONTokener tokener = new JSONTokener(text);
				JSONObject joResult = new JSONObject(tokener);
				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 转写结果词，默认使用第一个结果
					JSONArray items = words.getJSONObject(i).getJSONArray("cw");
					JSONObject obj = items.getJSONObject(0);
					String strWord = obj.getString("w");
					if (strWord.length() > 0) {
						resultIatStringList.add(strWord);
						resultIatString += strWord;
						Log.d(IATTAG, "语音识别结果   ---" + strWord);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Partial results only accumulate, so the UI gets one message with the full string.
			if (isLast) 
			{
				Message msg = uiHandler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("type", IAT_THREAD_MSG_RESULT);
				bundle.putString("result", resultIatString);
				msg.setData(bundle);
				msg.sendToTarget();
				Log.d("IAT Result", resultIatString);
			}
		}
		@Override
		public void onVolumeChanged(int volume) {
			Message msg = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("type", IAT_THREAD_MSG_VOLUME);
			bundle.putInt("volume", volume);
			msg.setData(bundle);
			msg.sendToTarget();	
		}
	};
	

	/* 
	 * 线程类对象外部不可new，只可以单例方式通过Initial获得。
	 * 以防止Initial初始化变量前调用其他方法
	 */
	private iFlyTekIatCtrlThread() {
		super("iFlyTekIatCtrl线程");
	}
	
	/*
	 * 初始化本类
	 * 参数说明：
	 * context:讯飞SDK需要的上下文，通常为本Activity
	 * mViewcontrol:UI线程的Handler，本线程向其发送相关通知信息，需要在其handleMessage中处理。
	 */
	
	// 语音识别初始化，返回本线程实例
	public static iFlyTekIatCtrlThread Initial(Activity context, Handler mViewcontrol) {
		mActivity = context;
		uiHandler = mViewcontrol;
		
		// The list is created on the first call and kept across later calls.
		if(resultIatStringList == null)
			resultIatStringList = new ArrayList<String>();
		
		// 初始化识别对象
		if(mIat == null)
		{
			mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
			mIat.setParameter("domain", "iat");
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("accent", "mandarin " );
			setIatParam();
		}		
		
		// 获取实例，且用于启动线程主循环
		if(mInstance == null)
		{
			mInstance = new iFlyTekIatCtrlThread();
			mInstance.start();
		}
		return mInstance;
	}

	/* 
	 * 获取Handler引用，用于UI线程向本线程发送消息
	 */
	public static Handler getHandler()
	{
		 synchronized(iFlyTekIatCtrlThread.class) 
		 {
		    // Returns null until run has created the handler on the new thread, which can happen
		    // after Initial returns.
		    return iatHandler;
		 }
	}
	
	private static void setIatParam() 
	{
		//默认简体中文
		String  mLanguage = "mandarin";		
		// With mLanguage set to "mandarin", the else branch runs and sets zh_cn with accent
		// mandarin.
		if (mLanguage.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");		
			// 设置语言区域
			mIat.setParameter("accent", mLanguage);
		}
		
		// 设置语音前端点静音超时时间，单位ms
		mIat.setParameter("vad_bos", "4000");
		
		// 设置语音后端点静音检测时间，单位ms
		mIat.setParameter("vad_eos", "1000");
		
		// 设置标点符号,设置为"0"返回结果无标点
		mIat.setParameter("asr_ptt", "0");
		
		// 设置音频保存路径
		mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
		
		/* 设置是否请求音频焦点*/
		mIat.setParameter("request_audio_focus", "true");
	}
	
	
	//提示方法，根据mTipMode决定使用何种方式提示
	final void showTip(final String str) 
	{
		//如果是Toast方式，则在UI线程中显示Toast
		if ((mTipMode==3) && (uiHandler != null))
		{
			uiHandler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					// The Toast is posted to the UI thread and shown only once the app's
					// initialized flag is set.
					if (BrivatecApp.initialized) {           	
						Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		//如果是消息方式，则向UI线程发送提示消息
		if( (mTipMode==2)&& (uiHandler != null) )
		{
			Message msg = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("type", IAT_THREAD_MSG_TIP);
			bundle.putString("tip", str);
			msg.setData(bundle);
			msg.sendToTarget();
		}	
	}
	
	/*
	 * IatHandler类，接收UI线程发给本线程的消息
	 */
	class IatHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{	
			Log.d("IatHandler", "handleMessage");
			super.handleMessage(msg);
			// Commands are dropped while there is no UI handler to report to, and the exception is
			// built only to print a stack trace.
			if(uiHandler == null)
			{
				UiHandlerNullException ex =null;								
				try 
				{
					throw new UiHandlerNullException(getName()+TAG);
				} 
				catch (UiHandlerNullException e) 
				{
					ex = e;
				}
				finally 
				{
					ex.printStackTrace();
					return;
				}	
			}
			Bundle bundle = msg.getData();	
			// A Bundle without "cmd" yields 0, which matches neither case and is ignored.
			switch(bundle.getInt("cmd"))
			{
				case IAT_START:
					startIat();
					break;
				case IAT_STOP:					
					stopIat();
					break;
			}		
		}
	}
	
	public void destroy()
	{
		// 退出时释放连接
		mIat.destroy();	
		mIat = null;
	}
		
	@Override
	public void run() 
	{
		super.run();
		// The Looper must be prepared before IatHandler is built so the handler binds to this
		// thread, and loop then blocks while it processes commands.
		Looper.prepare();
		iatHandler = new IatHandler();
		Looper.loop();	
	}
	
	/* 
	 *  提供外部设置提示方式的方法
	 *  @param mt:提示方式，3为Toast，2为向UI线程发送消息
	 */
	public void setTipMode(int mt)
	{
    	// The field is static, so the mode applies to every tip the class sends.
    	mTipMode = mt;
	}
	

}
