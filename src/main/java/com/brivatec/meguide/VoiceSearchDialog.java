/*
 * Dialog that drives iFlyTek speech recognition: startRecognition starts the recognition thread
 * with a VoiceResultHandler, waits for that thread's handler and sends IAT_START, and onStop sends
 * IAT_STOP. Recognised text, volume, tip and error live in static fields shared with
 * VoiceResultHandler. These values persist across dialog instances until setResultText or
 * onRestoreInstanceState resets the text. The handler passed to startRecognition receives the
 * accumulated text and also runs the volume animation.
 */
package com.brivatec.meguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.extend.iFlyTekIatCtrlThread;

public final class VoiceSearchDialog extends Dialog implements android.view.View.OnClickListener {
	private Context context;
	private VoiceDialogListener dialogListener;

	private ImageView resultImage;
	private Button startButton;
	TextView infoText;

	static int volumeLevel;
	static String tipText;
	static String errorText;
	/**
	 * Starts empty and only grows in VoiceResultHandler; setResultText or a state restore resets
	 * it.
	 */
	static String resultText = "";

	private Activity activity = null;
	Handler resultHandler = null;
	Handler messageHandler = null;

	private iFlyTekIatCtrlThread iatThread = null;
	private VoiceResultHandler voiceHandlerCallback = new VoiceResultHandler(this);

	/**
	 * Checked after each recognition result; false makes recognition start again.
	 */
	public static Boolean speaking = false;

	/**
	 * Waits on the calling thread in 100 ms steps until iFlyTekIatCtrlThread exposes its handler.
	 * It must run before onStop, which sends through messageHandler.
	 */
	public final void startRecognition(Activity a, Handler msgHandler) {
		this.activity = a;
		this.resultHandler = msgHandler;
		iatThread = iFlyTekIatCtrlThread.Initial(this.activity, voiceHandlerCallback);

		while(true) {
			messageHandler = iFlyTekIatCtrlThread.getHandler();
			if (messageHandler == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else
				break;
		}

		Message msg = messageHandler.obtainMessage();
		Bundle b = new Bundle();

		b.putInt("cmd", iFlyTekIatCtrlThread.IAT_START);//讯飞语音Handle消息参数,为开始语音调用
		msg.setData(b);

		msg.sendToTarget();
	}

	public VoiceSearchDialog(Context context, VoiceDialogListener dialogClickListener) {
		super(context, R.style.RecordDialogStyle);
		this.context = context;
		dialogListener = dialogClickListener;
	}

	@Override
	public final void onClick(View v) {
		dialogListener.onVoiceDialogClick(this);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.voice_search_dialog);
		this.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		resultImage = (ImageView) findViewById(R.id.voice_search_dialog_img);
		startButton = (Button) findViewById(R.id.voice_search_dialog_btn);
		startButton.setOnClickListener(this);
		// The start button is hidden, so the click listener is reached only if the button is made
		// visible.
		startButton.setVisibility(View.GONE);
		infoText = (TextView) findViewById(R.id.voice_search_dialog_info);
		infoText.setText("语音技术由   科大讯飞  提供");
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		resultText = "";
	}

	@Override
	protected final void onStop() {
		super.onStop();

		Message msg = messageHandler.obtainMessage();
		Bundle b = new Bundle();

		b.putInt("cmd", iFlyTekIatCtrlThread.IAT_STOP);
		msg.setData(b);

		msg.sendToTarget();//停止语音识别
	}

	/**
	 * A null result is stored as the empty string, so resultText stays non-null for getResultText.
	 */
	public static void setResultText(String result) {
		if (result != null) {
			resultText = result;
		} else {
			resultText = "";
		}
	}

	public static String getResultText() {
		Log.d("Voice Dlg result_txt", resultText);
		return resultText;
	}

	/**
	 * Maps the static volume level to one of fourteen frames: for example, below 2 shows frame 01,
	 * 6 shows 07, 12 shows 09 and anything above 28 shows 14.
	 */
	final void updateVolumeImage() {
		if (volumeLevel < 2) {
			resultImage.setImageResource(R.drawable.record_animate_01);
		} else if ((volumeLevel > 0) && (volumeLevel <= 0)) {
			resultImage.setImageResource(R.drawable.record_animate_02);
		} else if ((volumeLevel > 1) && (volumeLevel < 2)) {
			resultImage.setImageResource(R.drawable.record_animate_03);
		} else if ((volumeLevel > 2) && (volumeLevel < 3)) {
			resultImage.setImageResource(R.drawable.record_animate_04);
		} else if ((volumeLevel > 3) && (volumeLevel < 4)) {
			resultImage.setImageResource(R.drawable.record_animate_05);
		} else if ((volumeLevel > 4) && (volumeLevel < 5)) {
			resultImage.setImageResource(R.drawable.record_animate_06);
		} else if ((volumeLevel > 5) && (volumeLevel < 7)) {
			resultImage.setImageResource(R.drawable.record_animate_07);
		} else if ((volumeLevel > 7) && (volumeLevel < 10)) {
			resultImage.setImageResource(R.drawable.record_animate_08);
		} else if ((volumeLevel > 10) && (volumeLevel < 14)) {
			resultImage.setImageResource(R.drawable.record_animate_09);
		} else if ((volumeLevel > 14) && (volumeLevel < 17)) {
			resultImage.setImageResource(R.drawable.record_animate_10);
		} else if ((volumeLevel > 17) && (volumeLevel < 20)) {
			resultImage.setImageResource(R.drawable.record_animate_11);
		} else if ((volumeLevel > 20) && (volumeLevel < 24)) {
			resultImage.setImageResource(R.drawable.record_animate_12);
		} else if ((volumeLevel > 24) && (volumeLevel < 28)) {
			resultImage.setImageResource(R.drawable.record_animate_13);
		} else if ((volumeLevel > 28)) {
			resultImage.setImageResource(R.drawable.record_animate_14);
		}
	}

};
