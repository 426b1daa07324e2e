/*
 * Player bar for the scenic introduction screen, built from its own layout. onFinishInflate binds
 * the previous, play/pause, next and list buttons and the progress bar, and hands each button a
 * click listener built around this bar. The screen then pushes progress values in and sets the
 * PlayControl listener that those click listeners can reach through the bar.
 */
package com.brivatec.scenic_introduce;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brivatec.meguide.R;

public class IntroduceProgressBar extends LinearLayout {
	private Context context = null;
	Button previousButton = null;
	ProgressBar progressBar = null;
	public Button playButton = null;
	Button nextButton = null;
	Button listButton = null;
	
	private static String logTag = "TopMapNavigationLayout";
	
	/* 主程序界面，上层*/
	private Activity activity = null;
	
	/* 播放控制回调 */
	PlayControl listener = null;
	
	/* 主构造函数 */
	public IntroduceProgressBar(Context context,AttributeSet attrs) {
		// When the bar is inflated from XML, the inflater calls onFinishInflate itself once the
		// children exist, so this constructor leaves that call out.
		super(context, attrs);
		
		//参数传递
		this.context = context;
		
		//视图绑定
		LayoutInflater.from(this.context).inflate(R.layout.introduce_progress_bar, this, true);
	}
	public IntroduceProgressBar(Context context) {
		super(context);
		
		//参数传递
		this.context = context;
		
		//视图绑定
		LayoutInflater.from(this.context).inflate(R.layout.introduce_progress_bar, this, true);
		// Built in code, no inflater calls onFinishInflate, so the views are bound here.
		onFinishInflate();
	}
	
	/**
	 * Works only after onFinishInflate has bound progressBar.
	 */
	public final void setProgress(int progress){
		progressBar.setProgress(progress);
	}
	
	public final void setProgressListener(PlayControl listener){
		// A null listener is ignored, so the previously set one stays.
		if(listener != null){
			this.listener = listener;
		}
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
				
		//上一个景点按钮
		previousButton = (Button)findViewById(R.id.introduce_previous_button);
		previousButton.setOnClickListener(new PrevClickListener(this));
		
		//进度条
		progressBar = (ProgressBar)findViewById(R.id.introduce_progress);
		
		//暂停、播放按钮
		playButton = (Button)findViewById(R.id.introduce_play_button);
		// The play button starts with tag false and the pause-style background, and both are set
		// together here.
		playButton.setTag(false);
		playButton.setBackgroundResource(R.drawable.introduce_pause_button_style);
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		//下一个景点按钮
		nextButton = (Button)findViewById(R.id.introduce_next_button);
		nextButton.setOnClickListener(new NextClickListener(this));
		//景点列表按钮
		listButton = (Button)findViewById(R.id.introduce_list_button);
		listButton.setOnClickListener(new ListClickListener(this));
	}
}
