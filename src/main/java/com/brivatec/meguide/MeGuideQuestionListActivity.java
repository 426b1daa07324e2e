/*
 * Voice question-and-answer screen. It registers its own handler with NetDataLoader, sends
 * recommendation requests through the loader's loop handler, adds each answer from the static
 * AnswerData to a scrolling content area, and reads it aloud with the speech SDK's
 * SpeechSynthesizer. Several helpers are static methods that take the activity and read or write
 * its package-private fields directly. The UI handler is registered in onCreate,
 * onRestoreInstanceState and onResume, each time polling until NetDataLoader reports one.
 * onDestroy hands it back to OfflineDataLoader's worker handler. Voice and engine settings flow
 * from showAnswer into the synthesizer, and playback state is tracked in speaking and ttsState.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.WakeuperListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.MessageHandler;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ResultInfo;
import com.brivatec.loader.ImageLoader;
import com.brivatec.loader.NetDataLoader;

public class MeGuideQuestionListActivity extends Activity {
	static String TAG = "MeGuideQuestionListActivity";

	String logTag = "ivw";
	static String ttsTag = "Tts";
	private View.OnClickListener searchClickListener = new QuestionSearchClickListener(this);
    private View.OnClickListener startListeningClickListener = new StartListeningClickListener(this);
    private View.OnTouchListener miguideTouchListener = new PressToTalkTouchListener(this);
    private WakeuperListener wakeuperListener = new WakeupResultListener(this); //唤醒回调
    private InitListener initListener = new SpeechInitListener(this);
	String voiceName="xiaoyan"; //发音人
	
	boolean speaking = false;//是否正在播放
	int ttsState = -1;//播放状态
	int bufferPercent =0;
	int playPercent = 0;
	/**
	 * Posts the toast to the UI thread, so this can be called from callbacks running on other
	 * threads.
	 */
	final void showMessage(final String msg){
		runOnUiThread(new ShowToastRunnable(this,msg));
	}
	SpeechSynthesizer synthesizer;
	String engineType = "cloud";//合成引擎
    String pendingText;
    
    
	QuestionListHandler handlerCallback = new QuestionListHandler(this);//网络数据回调
    
    LayoutInflater inflater;
    Handler serviceHandler;
    ResultInfo scenicInfo;
    List<String> questions;
    
    LinearLayout contentLayout;
    boolean initialized = false;
	String questionText;
	MultiAnswerListAdapter answerAdapter;
	
    View recommendView;//推荐景点视图
    View autoAnswerView;//自动回答视图
    
    boolean hasAutoAnswer = false;
    String lastAnswer = "";
    /**
     * Static, so the count is shared by every instance and grows for the life of the process;
     * showAnswer adds one per answer shown.
     */
    static int answerCount = 0; //已显示的回答数
    /**
     * Static reference that showAnswer sets to the current layout's scroll view.
     */
    static ScrollView scrollView = null;
	
    Toast toast;
    
    RelativeLayout  hintLayout; //提示区域，显示回答时隐藏
    private int initialOffset = -20;
    private int currentOffset = initialOffset;
    
    VoiceSearchDialog speechHelper = null;
    Button optionButton = null;
    private View.OnClickListener optionListener = new InputModeToggleListener(this);
	TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
	SynthesizerListener synthesizerListener = new SpeechSynthesisListener(this);
	MediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);
    boolean ttsReady = false;
    
    ImageLoader imageLoader;

    // 有待查询的问题时请求推荐景点，否则隐藏语音对话框
    static void requestRecommendScenic(MeGuideQuestionListActivity activity) {
		activity.contentLayout = (LinearLayout) activity.findViewById(R.id.meguide_question_list_activity_contentview);
		activity.recommendView = null;
		activity.autoAnswerView = null;
		// With queued questions, builds a command 124 request to getScenic. Its querys parameter
		// joins every question with a trailing ';', so ["a","b"] becomes "a;b;". The parameter
		// list is wrapped in a one-element outer list stored under "list".
		if (activity.questions.size() > 0) {
			Message msg = activity.serviceHandler.obtainMessage();
			Bundle bnd = new Bundle();
			bnd.putInt("cmd", 124);
			bnd.putString("url", AppConfig.baseUrl + "/app/do/getScenic");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("type", "2"));
			params.add(new BasicNameValuePair("uid", "2"));
			String querys = "";
			for (int i = 0; i < activity.questions.size(); i++) {
				querys = querys + activity.questions.get(i) + ";";
			}
			params.add(new BasicNameValuePair("querys", querys));
			ArrayList paramLists = new ArrayList();
			paramLists.add(params);
			bnd.putParcelableArrayList("list", paramLists);
			msg.setData(bnd);
			msg.sendToTarget();
			// Because of this return, the voice dialog is hidden only when there are no questions.
			return;
		}
		activity.speechHelper.hide();
    }

    static void startBackgroundTask(MeGuideQuestionListActivity activity) {
		// Each call starts a new thread; nothing here keeps a reference to it or waits for it.
		new Thread(new QuestionBackgroundTask(activity)).start();
    }

    // 显示推荐景点的名称、简介并加载图片
    static void showRecommendScenic(MeGuideQuestionListActivity activity) {
		((TextView) activity.recommendView.findViewById(R.id.recommend_scenic_name)).setText(activity.scenicInfo.name);
		((TextView) activity.recommendView.findViewById(R.id.recommend_scenic_info)).setText(activity.scenicInfo.intro);
		activity.recommendView.findViewById(R.id.recommend_scenic_img);
		// recommendView and scenicInfo must be filled in before this runs; requestRecommendScenic
		// and showAnswer both set recommendView to null.
		String imageUrl = activity.scenicInfo.imageUrl;
		// The image loads asynchronously through the shared OfflineDataLoader image loader, and
		// RecommendImageCallback receives the result.
		activity.imageLoader.loadDrawable(Integer.valueOf(0), imageUrl, new RecommendImageCallback(activity));
    }

    // 按回答类型显示回答内容，并朗读回答
    static void showAnswer(MeGuideQuestionListActivity activity) {
		// Nothing is shown or spoken unless both the answer text and the question text are
		// non-empty. Calling this again with unchanged AnswerData appends a second copy.
		if (AnswerData.text != null && !AnswerData.text.equals("") && activity.questionText != null
				&& !activity.questionText.equals("")) {
			scrollView = (ScrollView) activity.findViewById(R.id.meguide_question_list_activity_scroll_view);
			activity.hintLayout = (RelativeLayout) activity.findViewById(R.id.question_hint_rl);
			activity.hintLayout.setVisibility(View.INVISIBLE);
			activity.contentLayout = (LinearLayout) activity.findViewById(R.id.meguide_question_list_activity_contentview);
			activity.recommendView = null;
			activity.autoAnswerView = null;
			activity.lastAnswer = AnswerData.text;
			// Each call inflates a fresh answer view and appends it, so earlier answers stay above
			// it in contentLayout.
			activity.autoAnswerView = activity.inflater.inflate(R.layout.auto_answer, null);
			LinearLayout answerPanel = (LinearLayout) activity.autoAnswerView.findViewById(R.id.auto_answer_panel);
			// Code 100000 shows plain text, 200000 shows text plus a link, and any other code
			// shows text plus a list fed by MultiAnswerListAdapter. Each inflate attaches to
			// answerPanel and returns that panel, so the lookups search the whole panel.
			if (AnswerData.code == 100000) {
				((TextView) activity.autoAnswerView.findViewById(R.id.auto_question_info)).setText(activity.questionText);
				((TextView) activity.inflater.inflate(R.layout.common_answer, answerPanel)
						.findViewById(R.id.auto_answer_text)).setText(AnswerData.text);
			} else if (AnswerData.code == 200000) {
				((TextView) activity.autoAnswerView.findViewById(R.id.auto_question_info)).setText(activity.questionText);
				View answerView = activity.inflater.inflate(R.layout.link_answer, answerPanel);
				((TextView) answerView.findViewById(R.id.auto_answer_text)).setText(AnswerData.text);
				TextView urlView = (TextView) answerView.findViewById(R.id.auto_answer_url);
				// The URL is HTML-escaped before it goes into both the href and the link text, so
				// a quote becomes &quot; and stays inside the attribute. String.valueOf turns a
				// null url into "null".
				String link = TextUtils.htmlEncode(String.valueOf(AnswerData.url));
				urlView.setText(Html.fromHtml("<a href=\"" + link + "\">" + link + "</a>"));
				// LinkMovementMethod makes the link clickable.
				urlView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				((TextView) activity.autoAnswerView.findViewById(R.id.auto_question_info)).setText(activity.questionText);
				View answerView = activity.inflater.inflate(R.layout.other_answer, answerPanel);
				((TextView) answerView.findViewById(R.id.auto_answer_text)).setText(AnswerData.text);
				ListView answerList = (ListView) answerView.findViewById(R.id.auto_answer_list);
				activity.answerAdapter = new MultiAnswerListAdapter(activity, answerList);
				answerList.setAdapter(activity.answerAdapter);
				activity.answerAdapter.notifyDataSetChanged();
			}
			activity.contentLayout.addView(activity.autoAnswerView);
			answerCount++;
			String text = activity.lastAnswer;
			// Any engineType other than "cloud" selects the local engine.
			if (activity.engineType.equals("cloud")) {
				activity.synthesizer.setParameter("engine_type", "cloud");
			} else {
				activity.synthesizer.setParameter("engine_type", "local");
			}
			activity.synthesizer.setParameter("voice_name", activity.voiceName);
			activity.synthesizer.setParameter("speed", "50");
			activity.synthesizer.setParameter("pitch", "50");
			activity.synthesizer.setParameter("volume", "50");
			activity.synthesizer.setParameter("stream_type", "3");
			int code = activity.synthesizer.startSpeaking(text, activity.synthesizerListener);
			// Return codes 0 and 21001 pass silently; any other code is shown in a toast.
			if (code != 0 && code != 21001) {
				activity.showMessage("语音合成失败,错误码: " + code);
			}
			// These are set after every start attempt, whatever code came back.
			activity.ttsState = 0;
			activity.speaking = true;
		}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meguide_question_list_activity);
		
		Button miguideButton = (Button) findViewById(R.id.meguide_question_list_activity_miguide_button);
		miguideButton.setOnTouchListener(miguideTouchListener);
		
		optionButton= (Button) this.findViewById(R.id.meguide_question_list_activity_option);
		optionButton.setOnClickListener(optionListener);
		optionButton.setTag(true);
		
		questions = new ArrayList<String>();
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        //创建语音合成对象
		synthesizer=SpeechSynthesizer.createSynthesizer(this, initListener);
		inflater = getLayoutInflater();
		
		contentLayout = (LinearLayout)findViewById(R.id.meguide_question_list_activity_contentview);
		recommendView = null;
		hintLayout = (RelativeLayout) this.findViewById(R.id.question_hint_rl);
		autoAnswerView = null;
		
		imageLoader = OfflineDataLoader.imageLoader;
		// Sets the handler and sleeps 100 ms per round until NetDataLoader returns a non-null UI
		// handler, which blocks the main thread for at least one sleep.
		do
		{
			NetDataLoader.setUiHandler(handlerCallback);
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			
		}while(NetDataLoader.getUiHandler() == null);
		// The loop handler is read only after the UI handler has been registered.
		serviceHandler = NetDataLoader.getLoopHandler();
		
		scenicInfo = new ResultInfo();

		Button returnButton = (Button) this.findViewById(R.id.users_activity_return_button);
		returnButton.setOnClickListener(
				new FinishClickListener(this)
				);
		Button tmpButton = (Button) this.findViewById(R.id.users_activity_option_button); 
		tmpButton.setText(" ");
		initialized = true;
		
		Setting.showLogcat(false);//关闭日志
		BrivatecApp.micLock.acquire(AppConfig.micWaitMillis);
		speechHelper = new VoiceSearchDialog(this, new QuestionSelectListener(this));
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
		Log.d(logTag, "onDestroy WakeDemo");		
		
		// Speech is stopped before the synthesizer is destroyed.
		if( null != synthesizer ){
			synthesizer.stopSpeaking();
			synthesizer.destroy();
		}
		// Gives NetDataLoader's UI handler back to OfflineDataLoader's worker handler, sleeping
		// 100 ms while that handler is still null. It repeats until the two are the same object.
		do
		{
			MessageHandler newHandler = OfflineDataLoader.getWorkerHandler();
			if (newHandler != null)
			{
				NetDataLoader.setUiHandler(newHandler);
			}
			else
			{
				try {
					Thread.sleep(100);
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
		} while(NetDataLoader.getUiHandler() != OfflineDataLoader.getWorkerHandler());
    }

    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Repeats the registration loop from onCreate so that network callbacks come back to this
		// restored instance.
		do
		{
			NetDataLoader.setUiHandler(handlerCallback);
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			
		}while(NetDataLoader.getUiHandler() == null);
		serviceHandler = NetDataLoader.getLoopHandler();
    }

    @Override
    protected void onResume() {
		if (engineType == "local"){
			SpeechUtility.getUtility().checkServiceInstalled();
		}
		super.onResume();
		// Same registration loop as in onCreate, run on each resume so callbacks reach this screen
		// again.
		do
		{
			NetDataLoader.setUiHandler(handlerCallback);
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			
		}while(NetDataLoader.getUiHandler() == null);
		serviceHandler = NetDataLoader.getLoopHandler();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
	
}
