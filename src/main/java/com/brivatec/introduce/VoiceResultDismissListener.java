/*
 * On the dialog's action button, writes all text recognized so far into the layout's search box,
 * then dismisses the dialog, which stops the recognizer.
 */
package com.brivatec.introduce;

final class VoiceResultDismissListener implements  VoiceDialogListener
{
	final MeGuideSearchExLayout layout;

	VoiceResultDismissListener(MeGuideSearchExLayout paramMeGuideSearchExLayout)
	{
		this.layout = paramMeGuideSearchExLayout;
	}

	public final void onVoiceResult(VoiceSearchDialog paramVoiceSearchDialog)
	{
		this.layout.searchEditText.setText(VoiceSearchDialog.getResult());
		paramVoiceSearchDialog.dismiss();
	}
}
