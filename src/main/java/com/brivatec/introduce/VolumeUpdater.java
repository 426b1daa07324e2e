/*
 * Posted by VoiceRecognitionHandler to redraw the dialog's volume icon on the result handler's
 * thread.
 */
package com.brivatec.introduce;

final class VolumeUpdater 
	implements Runnable
{
	final VoiceRecognitionHandler handler;

	VolumeUpdater(VoiceRecognitionHandler paramVoiceRecognitionHandler)
	{
		this.handler = paramVoiceRecognitionHandler;
	}

	public final void run()
	{
		this.handler.dialog.updateVolumeIcon();
	}
}
