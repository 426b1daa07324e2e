/*
 * Drives a recognizer thread and shows its progress. startRecognition starts the thread, waits for
 * its handler and sends IAT_START. A VoiceRecognitionHandler then receives results, volume, errors
 * and tips, keeps them in static fields shared by every instance, and relays results to the
 * caller's handler. The action button hands the dialog to the listener, and stopping the dialog
 * sends IAT_STOP.
 */
package com.brivatec.introduce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.extend.iFlyTekIatCtrlThread;
import com.brivatec.meguide.R;

public final class VoiceSearchDialog extends Dialog
	implements View.OnClickListener
{
	/**
	 * This field and the other static ones are shared by all instances and outlive any single
	 * dialog.
	 */
	static String errorMessage;
	static int volume;
	private ImageView volumeImage;
	private Button actionButton;
	TextView infoText;
	private Activity activity = null;
	/**
	 * The caller's handler, set in startRecognition. It receives the result messages and runs the
	 * volume icon updates.
	 */
	Handler resultHandler = null;
	private VoiceRecognitionHandler handler = null;
	private iFlyTekIatCtrlThread recognizerThread = null;
	/**
	 * Handler owned by the recognizer thread. Commands are sent to it as messages whose bundle
	 * carries an int cmd.
	 */
	Handler recognizerHandler = null;
	private VoiceDialogListener listener;
	/**
	 * Text recognized since the last setResult call. The recognition handler appends new pieces to
	 * it.
	 */
	static String resultText = "";
	static String tipMessage;
	private Context context;

	public VoiceSearchDialog(Context paramContext, VoiceDialogListener paramVoiceDialogListener)
	{
		super(paramContext, R.style.RecordDialogStyle);
		this.handler = new VoiceRecognitionHandler(this);
		this.context = paramContext;
		this.listener = paramVoiceDialogListener;
	}

	public static void setResult(String paramString)
	{
		// Null is stored as the empty string, so later appending never produces text that starts
		// with "null".
		if (paramString != null)
			resultText = paramString;
		else
			resultText = "";
	}

	public static String getResult()
	{
		return resultText;
	}

	// picks the animation frame for the last reported volume
	final void updateVolumeIcon()
	{
		// Volumes below 2 show the first frame and volumes above 28 show the last. In between, a
		// value inside one of the open ranges picks that range's frame, and a value that matches
		// no branch, such as 7, leaves the current image.
		if (volume < 2)
			this.volumeImage.setImageResource(R.drawable.record_animate_01);
		else if ((volume > 0) && (volume <= 0))
			this.volumeImage.setImageResource(R.drawable.record_animate_02);
		else if ((volume > 1) && (volume < 2))
			this.volumeImage.setImageResource(R.drawable.record_animate_03);
		else if ((volume > 2) && (volume < 3))
			this.volumeImage.setImageResource(R.drawable.record_animate_04);
		else if ((volume > 3) && (volume < 4))
			this.volumeImage.setImageResource(R.drawable.record_animate_05);
		else if ((volume > 4) && (volume < 5))
			this.volumeImage.setImageResource(R.drawable.record_animate_06);
		else if ((volume > 5) && (volume < 7))
			this.volumeImage.setImageResource(R.drawable.record_animate_07);
		else if ((volume > 7) && (volume < 10))
			this.volumeImage.setImageResource(R.drawable.record_animate_08);
		else if ((volume > 10) && (volume < 14))
			this.volumeImage.setImageResource(R.drawable.record_animate_09);
		else if ((volume > 14) && (volume < 17))
			this.volumeImage.setImageResource(R.drawable.record_animate_10);
		else if ((volume > 17) && (volume < 20))
			this.volumeImage.setImageResource(R.drawable.record_animate_11);
		else if ((volume > 20) && (volume < 24))
			this.volumeImage.setImageResource(R.drawable.record_animate_12);
		else if ((volume > 24) && (volume < 28))
			this.volumeImage.setImageResource(R.drawable.record_animate_13);
		else if (volume > 28)
			this.volumeImage.setImageResource(R.drawable.record_animate_14);
	}

	public final void startRecognition(Activity paramActivity, Handler paramHandler)
	{
		this.activity = paramActivity;
		this.resultHandler = paramHandler;
		// The recognizer gets this dialog's own handler, so its messages come back to
		// VoiceRecognitionHandler.
		this.recognizerThread = iFlyTekIatCtrlThread.Initial(this.activity, this.handler);
		// wait until the recognizer thread has created its handler
		while (true)
		{
			this.recognizerHandler = iFlyTekIatCtrlThread.getHandler();
			if (null != this.recognizerHandler)
				break;
			try
			{
				// Polls every 100 ms on the calling thread. An interrupt is printed and the loop
				// keeps waiting.
				Thread.sleep(100L);
			}
			catch (InterruptedException localInterruptedException)
			{
				localInterruptedException.printStackTrace();
			}
		}
		// Sent only once a handler exists, since obtainMessage needs it.
		Message localMessage = this.recognizerHandler.obtainMessage();
		Bundle localBundle = new Bundle();
		localBundle.putInt("cmd", iFlyTekIatCtrlThread.IAT_START);
		localMessage.setData(localBundle);
		localMessage.sendToTarget();
	}

	public final void onClick(View paramView)
	{
		// Pressing the action button leaves every decision, including dismissing, to the listener.
		this.listener.onVoiceResult(this);
	}

	protected final void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voice_search_dialog);
		// Makes the dialog full width with its height wrapping the content.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		this.volumeImage = ((ImageView)findViewById(R.id.voice_search_dialog_img));
		this.actionButton = ((Button)findViewById(R.id.voice_search_dialog_btn));
		this.actionButton.setOnClickListener(this);
		this.infoText = ((TextView)findViewById(R.id.voice_search_dialog_info));
	}

	public final void onRestoreInstanceState(Bundle paramBundle)
	{
		super.onRestoreInstanceState(paramBundle);
		// A restored dialog starts with no recognized text.
		resultText = "";
	}

	protected final void onStop()
	{
		super.onStop();
		// Relies on recognizerHandler, which startRecognition sets. It sends IAT_STOP whenever the
		// dialog stops, and dismissing stops it too.
		Message localMessage = this.recognizerHandler.obtainMessage();
		Bundle localBundle = new Bundle();
		localBundle.putInt("cmd", iFlyTekIatCtrlThread.IAT_STOP);
		localMessage.setData(localBundle);
		localMessage.sendToTarget();
	}
}
