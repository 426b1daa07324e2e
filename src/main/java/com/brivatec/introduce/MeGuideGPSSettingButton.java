/*
 * A Button that, when created, sends its clicks to a GPSSettingClickListener built with this
 * button, and keeps the context it was made with.
 */
package com.brivatec.introduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MeGuideGPSSettingButton extends Button {
	Context context = null;

	//---------------------Button listener ------------------------------
	// GPS setting button click
	private View.OnClickListener clickListener = new GPSSettingClickListener(this);
	

	public MeGuideGPSSettingButton(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		this.setOnClickListener(clickListener);
	}
}
