/*
 * Called when the voice dialog's action button is pressed.
 */
package com.brivatec.introduce;

public abstract interface VoiceDialogListener
{
	public abstract void onVoiceResult(VoiceSearchDialog paramVoiceSearchDialog);
}
