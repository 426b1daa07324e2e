/*
 * Top bar of the scenic introduction screen. It inflates its layout into itself, holds the
 * language and navigation callbacks the screen hands in, and keeps click listeners built around
 * this bar. Buttons and text views are bound only in initViews, so initViews must run before
 * setTitle, or setTitle meets null views.
 */
package com.brivatec.scenic_introduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivatec.meguide.R;

public class ScenicIntroduceTopNavigationLayout extends RelativeLayout {
	private Context context = null;
	private Button returnButton = null;
	private TextView titleView = null;
	private TextView subtitleView = null;
	private Button languageButton = null;
	private Button photoButton = null;
	private View contentView = null;
	
	/* 界面回调 */
	PopupCallback languageListener = null;
	NavigationActionListener navigationListener = null;
	
	/* 响应按钮事件 */
	private View.OnClickListener backClickListener = new TopNavigationEmptyClickListener(this);
	private View.OnClickListener languageClickListener = new LanguageButtonClickListener(this);
	private View.OnClickListener photoClickListener = new PhotoButtonClickListener(this);

	/* 主构造函数 */
	public ScenicIntroduceTopNavigationLayout(Context context) {
		super(context);
		
		this.context = context;
		
		/* 视图绑定 */
		contentView = LayoutInflater.from(this.context).inflate(R.layout.scenic_introduce_top_navigation_layout, this, true);
	}
	
	public ScenicIntroduceTopNavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		/* 视图绑定 */
		contentView = LayoutInflater.from(this.context).inflate(R.layout.scenic_introduce_top_navigation_layout, this, true);
	}

	/**
	 * Must be called once after construction, because onFinishInflate here binds nothing.
	 */
	public final void initViews(){
		returnButton = (Button)findViewById(R.id.scenic_introduce_activity_return_button);
		// The return button gets a new listener on each call, while the language and photo buttons
		// reuse the field instances.
		returnButton.setOnClickListener(new ReturnButtonClickListener(this));
		
		titleView = (TextView)findViewById(R.id.scenic_introduce_activity_title);
		subtitleView = (TextView)findViewById(R.id.scenic_introduce_activity_subtitle);
		
		languageButton = (Button)findViewById(R.id.scenic_introduce_activity_language_button);
		languageButton.setOnClickListener(languageClickListener);

		photoButton = (Button)findViewById(R.id.scenic_introduce_activity_take_photo_button);
		photoButton.setOnClickListener(photoClickListener);
	}
	
	/**
	 * Stored as given, so a null replaces the current callback.
	 */
	public final void setLanguageListener(PopupCallback listener){
		this.languageListener = listener;
	}
	
	public final void setNavigationListener(NavigationActionListener listener){
		this.navigationListener = listener;
	}
	
	public final void setTitle(String scenicName, String scenicShortDesc){
		titleView.setText(scenicName);
		subtitleView.setText(scenicShortDesc);
	}
	
	/**
	 * Only the super call; all binding is left to initViews.
	 */
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
	}
}
