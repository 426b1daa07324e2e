/*
 * On a click, places the layout's voice dialog just under the top layout with slight transparency
 * and clears the accumulated recognition text. It then shows the dialog and starts recognition
 * with the layout's activity and result handler.
 */
package com.brivatec.introduce;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class SearchDialogClickListener implements View.OnClickListener
{
	final MeGuideSearchExLayout layout;

	SearchDialogClickListener(MeGuideSearchExLayout paramMeGuideSearchExLayout)
	{
		this.layout = paramMeGuideSearchExLayout;
	}

	public final void onClick(View paramView)
	{
		Window localWindow = this.layout.voiceDialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
		localLayoutParams.alpha = 0.95F;
		// The y offset below counts from the top of the screen area.
		localLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		Rect localRect = new Rect();
		this.layout.topLayout.getLocalVisibleRect(localRect);
		// The visible rect is in the top layout's own coordinates, so a fully visible layout 56 px
		// high puts the dialog at y = 56.
		localLayoutParams.y = localRect.bottom;
		localWindow.setAttributes(localLayoutParams);
		// Cleared before recognition starts, because recognized pieces are appended to this shared
		// text.
		VoiceSearchDialog.setResult("");
		this.layout.voiceDialog.show();
		// Recognition starts after show, so onCreate has already found infoText, where recognizer
		// tips and errors are written.
		this.layout.voiceDialog.startRecognition(this.layout.activity, this.layout.voiceResultHandler);
	}
}
