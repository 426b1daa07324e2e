/*
 * Builds, shows and wires a bottom popup entirely inside its constructor. It inflates the layout
 * and starts a fade on the whole view and a slide on the inner panel. It makes the window
 * full-screen, focusable and outside-touchable, shows it at the bottom of parent, then hands this
 * window and the given listener to the button listeners.
 */
package com.brivatec.media;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.meguide.R;

/**
 * 底部自定义弹出框 --选择文件类型
 */
public final class AudioPopupWindow extends PopupWindow {
	
	MeGuideFootprintEditActivity activity;
	
	public AudioPopupWindow(MeGuideFootprintEditActivity act, View parent, DialogActionListener listener) {
		super(act);
		activity = act;
		
		try {
			View view = View.inflate(act, R.layout.audio_popupwindow, null);
			Animation animation_background = AnimationUtils.loadAnimation(act, R.anim.fade_ins);
			view.startAnimation(animation_background);
			LinearLayout llPopup = (LinearLayout) view.findViewById(R.id.media_ll_popup);
			llPopup.startAnimation(AnimationUtils.loadAnimation(act, R.anim.push_bottom_in_2));
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// PopupWindow relies on a background drawable to handle outside touches and the back
			// key, so an empty one is set here.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
			// Zero offsets at Gravity.BOTTOM, and with MATCH_PARENT height the window covers the
			// whole parent window.
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			this.update();
			Button buttonAudio = (Button) view.findViewById(R.id.media_item_popupwindows_audio);		//音频
			Button buttonGallery = (Button) view.findViewById(R.id.media_item_popupwindows_library);	//图片
			Button buttonCancel = (Button) view.findViewById(R.id.media_item_popupwindows_cancel);		//取消
			
			// Audio goes to AudioRecordClickListener, gallery to AudioLibraryClickListener, and cancel
			// only dismisses.
			buttonAudio.setOnClickListener(new AudioRecordClickListener(this, listener));
			buttonGallery.setOnClickListener(new AudioLibraryClickListener(this, listener));
			buttonCancel.setOnClickListener(new DismissClickListener(this));
		} catch (InflateException e) {
			e.printStackTrace();
		}
	}
}
