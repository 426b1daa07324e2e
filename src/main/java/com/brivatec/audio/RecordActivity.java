/*
 * Screen for recording a voice clip by holding a button, playing it back, and then confirming or
 * cancelling. onCreate reads the file name, directory and output path from the intent and wires up
 * the listener classes. RecordTouchListener starts an AudioRecorder and a RecordTimerTask thread
 * on press, and the release or the timer's handler stops it. State, elapsed time, amplitude and
 * the playback flag are static fields shared by all these classes and by later instances of the
 * screen.
 */
package com.brivatec.audio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivatec.meguide.R;

import java.io.File;
import java.io.IOException;

public class RecordActivity extends Activity {
	Dialog recordDialog;
	AudioRecorder recorder;
	
	MediaPlayer player;
	Button playButton;
	Button recordButton;
	TextView timeText, pathText;
	private Button enterButton,cancelButton;
	
	static String playbackUri = "file:///sdcard/sampleco/audiorecorder/voice.amr";

	/**
	 * AudioRecorder writes to relativePath, while dirPath plus fileName under external storage is
	 * what deleteRecordingFile removes and the screen displays. They name the same file only when
	 * the caller passes consistent extras.
	 */
	static String relativePath = "sampleco/audiorecorder/voice.amr";
	static String fileName="voice.amr";
	static String dirPath ="sampleco/audiorecorder/";

	/**
	 * RecordTimerTask stops a take at maxSeconds, and a value of 0 turns that cap off. minSeconds
	 * is the shortest take that RecordTouchListener keeps on release.
	 */
	static int maxSeconds=300; 
	static int minSeconds=1; 

	/**
	 * these numbers symbolize the states of the recorder
	 */
	static int stateIdle=0; 
	/**
	 * state goes from idle to recording on press, and to stopped on release or timeout. It returns
	 * to idle when a take is too short, when the recorder fails to start, or when the screen is
	 * destroyed during a take.
	 */
	static int stateRecording=1; 
	static int stateStopped=2; 

	/**
	 * state of the recorder
	 */
	static int state=stateIdle;
	
	/**
	 * so you know how much time you recorded
	 */
	static float elapsedSeconds=0; 
	/**
	 * so you know how loud the microphone is
	 */
	static double amplitude=0; 
	
	/**
	 * is audio playing back or not
	 */
	static boolean playing=false;
	
	/**
	 * deletes a file
	 */
	static void deleteRecordingFile(){
		// The default dirPath already ends in "/", so the joined path holds "//", which
		// java.io.File collapses when it normalizes the path.
		File recordFile=new File(Environment.getExternalStorageDirectory(),dirPath+"/"+fileName );
		if (recordFile.exists()){
			recordFile.delete();
		}
	}

	
	private ImageView volumeImage;
	final void showRecordDialog(){
		// A new full-screen dialog without a title is built on every press, and volumeImage is
		// re-pointed at that dialog's image each time.
		recordDialog = new Dialog(this, R.style.RecordDialogStyle);
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		recordDialog.setContentView(R.layout.audio_dialog);
		volumeImage =(ImageView)recordDialog.findViewById(R.id.audio_dialog_img);
	    recordDialog.show();
	}
 
	final void showTooShortToast(){
		// Custom toast with an icon and a white caption on the record background, centred on
		// screen, shown when a take is too short.
		Toast toast = new Toast(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		// 定义ImageView显示的图片
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.voice_to_short);

		// 定义TextView显示的文本
		TextView textView = new TextView(this);
		textView.setText("时间太短   录音失败");
		textView.setTextSize(14);
		textView.setTextColor(Color.WHITE);

		// 将ImageView和TextView加入到布局中
		linearLayout.addView(imageView);
		linearLayout.addView(textView);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);

		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
 
	
	/**
	 * Maps amplitude to one of fourteen icons in rising bands: below 200 shows icon 01, 200 to 400
	 * shows icon 02, and so on up to above 28000 for icon 14. For example, 5500 falls in the 5000
	 * to 7000 band and shows icon 07. It runs on the handler's thread after each 200 ms tick.
	 */
	final void updateVolumeIcon(){
	    if(amplitude<200){
	    	volumeImage.setImageResource(R.drawable.record_animate_01);
	    }
	    else if(amplitude>200&&amplitude<400){
	    	volumeImage.setImageResource(R.drawable.record_animate_02);
	    }
	    else if(amplitude>400&&amplitude<800){
	    	volumeImage.setImageResource(R.drawable.record_animate_03);
	    }
	    else if(amplitude>800&&amplitude<1600){
	    	volumeImage.setImageResource(R.drawable.record_animate_04);
	    }
	    else if(amplitude>1600&&amplitude<3200){
	    	volumeImage.setImageResource(R.drawable.record_animate_05);
	    }
	    else if(amplitude>3200&&amplitude<5000){
	    	volumeImage.setImageResource(R.drawable.record_animate_06);
	    }
	    else if(amplitude>5000&&amplitude<7000){
	    	volumeImage.setImageResource(R.drawable.record_animate_07);
	    }
	    else if(amplitude>7000&&amplitude<10000){
	    	volumeImage.setImageResource(R.drawable.record_animate_08);
	    }
	    else if(amplitude>10000&&amplitude<14000){
	    	volumeImage.setImageResource(R.drawable.record_animate_09);
	    }
	    else if(amplitude>14000&&amplitude<17000){
	    	volumeImage.setImageResource(R.drawable.record_animate_10);
	    }
	    else if(amplitude>17000&&amplitude<20000){
	    	volumeImage.setImageResource(R.drawable.record_animate_11);
	    }
	    else if(amplitude>20000&&amplitude<24000){
	    	volumeImage.setImageResource(R.drawable.record_animate_12);
	    }
	    else if(amplitude>24000&&amplitude<28000){
	    	volumeImage.setImageResource(R.drawable.record_animate_13);
	    }
	    else if(amplitude>28000){
	    	volumeImage.setImageResource(R.drawable.record_animate_14);
	    }
	}
	
	private Thread timerThread;		
	/**
	 * Each take starts a new thread running the same timerTask, whose loop ends once state leaves
	 * stateRecording.
	 */
	final void startTimer(){
		timerThread =new Thread(timerTask);
		timerThread.start();
	}
	/**
	 * keeps track of the recording time
	 */
    private Runnable timerTask = new RecordTimerTask(this);
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_audio);
        
        playButton=(Button) this.findViewById(R.id.audio_player);
        recordButton=(Button) this.findViewById(R.id.audio_record);
        timeText=(TextView) this.findViewById(R.id.audio_luyin_time);
        
        pathText=(TextView) this.findViewById(R.id.audio_luyin_path);
        enterButton=(Button) this.findViewById(R.id.audio_enter);
        cancelButton=(Button) this.findViewById(R.id.audio_cancel);
        
        // The extras are read without defaults, so a missing extra sets its field to null.
        fileName = this.getIntent().getStringExtra("file");
        dirPath =this.getIntent().getStringExtra("dir");
        relativePath=this.getIntent().getStringExtra("output");
        playbackUri="file://"+relativePath;
        enterButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        recordButton.setOnTouchListener(new RecordTouchListener(this));
    }

	/**
	 * The player and a running recording end with the screen, and the static state with them, so
	 * a screen opened later starts idle.
	 */
	@Override
	protected void onDestroy() {
		if (player!=null){
			player.release();
			player=null;
			playing=false;
		}
		// State is reset before the recorder stops, so the timer thread's loop exits at its next
		// check.
		if (state==stateRecording){
			state=stateIdle;
			try {
				recorder.stop();
			} catch (IOException e){
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like cancel. Returning false for every key, back included, reports the event
		// as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(0xFFFF);
			this.finish();
		}
		return false;
	}
}
