/*
 * Opens a new city picker on each click of the button, seeded with the button's current text. The
 * picker is stored on the button as cityPicker.
 */
package com.brivatec.introduce;

import android.view.View;
import android.view.Window;

import com.brivatec.cache.AppConfig;

final class CityButtonClickListener
	implements View.OnClickListener
{
	final MeGuideCityButton button;

	CityButtonClickListener(MeGuideCityButton paramMeGuideCityButton)
	{
		this.button = paramMeGuideCityButton;
	}

	public final void onClick(View paramView)
	{
		this.button.cityPicker = new CitySelectDialog(this.button.context, new CitySelectForwarder(this), this.button.getText().toString());
		this.button.cityPicker.show();
		Window localWindow = this.button.cityPicker.getWindow();
		// The picker is sized after show to 300 by 400 dp. At density 2 that is 600 by 800 px.
		localWindow.setLayout((int)(300.0F * AppConfig.density), (int)(400.0F * AppConfig.density));
	}
}
