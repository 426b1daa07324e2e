/*
 * Empty Dialog subclass that only passes the Context to Dialog's constructor.
 */
package com.iflytek.extend;

import android.app.Dialog;
import android.content.Context;

public class iFlyTekCloudVoicerDlg extends Dialog {

	public iFlyTekCloudVoicerDlg(Context context) {
		super(context);
	}
	
}
