/*
 * Full-screen popup anchored at the bottom that offers video, library and cancel buttons; the
 * constructor builds, animates and shows it at once over the given parent view. Video and library
 * forward to the PickerCallback and then dismiss the popup. Cancel goes to
 * MediaPickerCancelListener.
 */
package com.brivatec.media;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.meguide.R;

public final class MediaPickerPopup extends PopupWindow {

	MeGuideFootprintEditActivity activity;
	
	public MediaPickerPopup(MeGuideFootprintEditActivity act, View parent, PickerCallback callback) {
		super(act);
		
		activity = act;
			try {
				//引用布局文件的view
				View contentView = View.inflate(act, 
						R.layout.media_popupwindow, null);
				contentView.startAnimation(AnimationUtils.loadAnimation(act,
						R.anim.fade_ins));
				LinearLayout ll_popup = (LinearLayout)contentView.
						findViewById(R.id.media_ll_popup);
				ll_popup.startAnimation(AnimationUtils.loadAnimation(act,
						R.anim.push_bottom_in_2));
				
				this.setWidth(LayoutParams.FILL_PARENT);
				this.setHeight(LayoutParams.FILL_PARENT);
				// A non-null background together with outside-touchable and focusable lets a touch
				// outside the content or the back key close the window, so these are set before
				// showing.
				this.setBackgroundDrawable(new BitmapDrawable());
				this.setFocusable(true);
				this.setOutsideTouchable(true);
				this.setContentView(contentView);
			
				//相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），  
				//第一个0是为底部向上偏移的位置
				showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			
				// The button listeners are attached after the window is shown, and each holds this
				// popup so it can dismiss it.
				this.update();
				
				Button button_video = (Button)contentView.
						findViewById(R.id.media_item_popupwindows_video);
				Button button_library = (Button)contentView.
						findViewById(R.id.media_item_popupwindows_library);
				Button button_cancel = (Button)contentView.
						findViewById(R.id.media_item_popupwindows_cancel);
				
				button_video.setOnClickListener(new PopupVideoListener(this, callback));
				button_library.setOnClickListener(new PopupLibraryListener(this, callback));
				button_cancel.setOnClickListener(new MediaPickerCancelListener(this));
				
			} catch (InflateException e){  
		    	// An inflate failure is only printed, leaving the popup without content and never
		    	// shown.
		    	e.printStackTrace();
		    }
	
	}

	

	
	
}
