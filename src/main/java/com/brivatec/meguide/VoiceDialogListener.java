/*
 * Callback that VoiceSearchDialog.onClick invokes with the dialog itself.
 */
package com.brivatec.meguide;

public abstract interface VoiceDialogListener {
	public abstract void onVoiceDialogClick(VoiceSearchDialog voicesearchdialog);
}
