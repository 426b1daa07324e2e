/*
 * A TextView used as the city button: it starts with a fixed label and sends clicks to a
 * CityButtonClickListener built with this view. It also keeps, in a public field, the
 * ActionCallback that the owning screen passes to setCityChangeListener.
 */
package com.brivatec.introduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MeGuideCityButton extends TextView {
	Context context = null;
	CitySelectDialog cityPicker;

	//---------------------Button listener ------------------------------
	// city change button click
	private View.OnClickListener clickListener = new CityButtonClickListener(this);
	public ActionCallback cityChangeListener = null;
	
	public MeGuideCityButton(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		// clickListener already exists here because field initializers run before the constructor
		// body.
		this.setOnClickListener(clickListener);
		this.setText("\u5357\u4eac\u5e02");
	}
	public final void setCityChangeListener(ActionCallback listener) {
		cityChangeListener = listener;
	}
}
