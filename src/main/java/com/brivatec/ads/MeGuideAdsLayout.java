/*
 * Ad banner view inflated from R.layout.meguide_ads. startAds must run after construction: it
 * finds the image, shows the default ad tagged 0, attaches AdClickListener and starts an
 * AdRotationTask thread that feeds indices to AdRotationHandler. currentIndex and running are
 * static, so every instance shares one rotation position and one stop flag, and clearing running
 * ends each loop at its next check.
 */
package com.brivatec.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivatec.meguide.R;

/**
 * 
 * 自定义广告UI布局
 * 从 OfflineDataLoader.bitmapCache取图片数据
 * 从OfflineDataLoader.textCache取对应的链接
 * */
public class MeGuideAdsLayout extends LinearLayout {
	//当前显示的广告图片index
	 static int currentIndex = 0;
	//广告轮换的Handler
	 AdRotationHandler handler = new AdRotationHandler(this);
	
	 //广告线程是否运行
	 public static boolean running = true;
	 
	 
	 
	 /**
	  * Both constructors inflate the ad layout into this view, so that findViewById in startAds
	  * can find the image.
	  */
	 public MeGuideAdsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.meguide_ads, this,true);	        
    }
	
	public MeGuideAdsLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.meguide_ads, this,true);	  
    }
	
	private Activity activity =null;	 
	Context context;
	public View.OnClickListener clickListener = new AdClickListener(this);
	/**
	 * Stays null until startAds runs, yet both the handler and the click listener read it.
	 */
	ImageView adImage=null;
	/**
	 * Each call starts another rotation thread, and all of them advance the same static
	 * currentIndex.
	 */
	public final void startAds(Activity activity){
		this.activity = activity;
		adImage= (ImageView) findViewById(R.id.meguide_ads_image);		
		Bitmap oB = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.home1_ads);
		adImage.setImageBitmap(oB);
		adImage.setTag(Integer.valueOf(0));
		adImage.setOnClickListener(clickListener);		
		new Thread(new AdRotationTask(this)).start();
    }
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
}
