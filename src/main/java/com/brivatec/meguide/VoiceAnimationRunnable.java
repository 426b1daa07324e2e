/*
 * Posted by VoiceResultHandler to redraw the dialog's volume image from the static volume level as
 * it stands when it runs.
 */
package com.brivatec.meguide;

final class VoiceAnimationRunnable implements Runnable {
	final VoiceResultHandler handler;

	@Override
	public final void run() {
		handler.dialog.updateVolumeImage();
	}

	VoiceAnimationRunnable(VoiceResultHandler h) {
		this.handler = h;
	}


}
