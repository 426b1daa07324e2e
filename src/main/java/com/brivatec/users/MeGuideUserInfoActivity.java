/*
 * Shows and edits the signed-in user's profile and avatar. onCreate builds the form, registers
 * readyCallback as NetDataLoader's UI handler, keeps NetDataLoader's loop handler in handler and
 * posts a showMe request (command 19). submitUserInfo compares the form with the original* fields
 * and posts an addInfo request (command 17) holding only the changed fields, or closes the screen
 * when there are none. takePhoto and onActivityResult turn a camera shot, or the first entry of
 * ImageUtils.paths, into a square avatar of at most 300 pixels, save it and post a resetAvatar
 * upload (command 9). AppConfig.photoPickLimit is app-wide state that this screen sets to 1 while
 * started and back to 10 when it closes.
 */
package com.brivatec.users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.loader.CacheFileUtils;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.media.ImageManager;
import com.brivatec.media.ImageUtils;
import com.brivatec.meguide.CircleImageView;
import com.brivatec.meguide.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public class MeGuideUserInfoActivity extends Activity {
	String tag = "MeGuideUserInfoActivity";
	/**
	 * Writes the cropped avatars; it is created in onCreate with the /images subdirectory, so the
	 * result handlers depend on onCreate having run.
	 */
	private CacheFileUtils imageSaver;
	CircleImageView avatarView;
	/**
	 * NetDataLoader's loop handler, taken in onCreate; every request from this screen is a Message
	 * posted to it, whose Bundle holds cmd, url and a one-element list wrapping the parameter
	 * pairs.
	 */
	Handler handler;
	String defaultBirthday = "2015-01-01 18:00:00";
	/**
	 * Registered as NetDataLoader's UI handler in onCreate before the first request is posted.
	 */
	UserInfoHandler readyCallback = new UserInfoHandler(this);
	/**
	 * Static, so one reference is shared by every instance; onCreate stores the ImageManager
	 * singleton here and initialises it with the application context.
	 */
	static public ImageManager imageManager;
	boolean avatarChanged = false;
	/**
	 * Holds the camera's output file from takePhoto until the result arrives, then the path of the
	 * saved cropped avatar; onSaveInstanceState keeps it if the activity is recreated in between.
	 */
	private String imagePath = "";
	/**
	 * submitUserInfo compares the form with these fields; while one is null, any text in its field
	 * counts as changed and is sent.
	 */
	String originalNickname = null;
	/**
	 * Picks the result code when submitUserInfo closes without sending: 0 when true, 1 otherwise.
	 */
	boolean resultCancelled = false;
	String originalAvatar = null;
	String originalSign = null;
	String originalBirthday = null;
	String originalGender = null;
	String originalPhone = null;
	String originalPhoneStatus = null;
	String originalEmail = null;
	String originalEmailStatus = null;
	EditText birthdayEdit;
	EditText nicknameEdit = null;
	EditText signEdit = null;
	EditText genderEdit = null;
	EditText phoneEdit = null;
	EditText mailEdit = null;
	/**
	 * Built at field initialisation and attached to avatarView in onCreate.
	 */
	private View.OnClickListener avatarClickListener = new AvatarPickListener(this);
	
	static boolean isValidEmail(String email) {
		boolean isValid = false;
		try {
			Pattern pattern = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");

			Matcher matcher = pattern.matcher(email);
			isValid = matcher.matches();

		} catch (Exception e) {
			
		}
		return isValid;
	}
	/**
	 * Matches exactly 11 digits whose first two are 13, 15, 17 or 18, e.g. 13812345678 but not
	 * 12812345678 or a 10-digit number; spaces and prefixes fail, and null gives false through the
	 * catch.
	 */
	static boolean isValidPhone(String phone) {
		boolean isValid = false;
		try {
			Pattern pattern = Pattern.compile("^(13[0-9]|15[0-9]|18[0-9]|17[0-9])[0-9]{8}$");

			Matcher matcher = pattern.matcher(phone);
			isValid = matcher.matches();

		} catch (Exception e) {
			
		}
		return isValid;
	}

	static void markAvatarChanged(MeGuideUserInfoActivity activity) {
		activity.avatarChanged = true;
	}

	// Sends only the fields that differ from the loaded values; closes the screen when nothing changed
	static void submitUserInfo(MeGuideUserInfoActivity activity) {
		// handler is null until onCreate has finished, so this method depends on onCreate having
		// run.
		Message msg = activity.handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("cmd", 17);
		data.putString("url", AppConfig.baseUrl + "/app/member/center");
		// The list starts with two entries, do and access_token; the size check further down
		// counts on that to tell whether any field was added.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("do", "addInfo"));
		params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));

		String nickname = activity.nicknameEdit.getText().toString();
		// A field is sent when its text differs from the original or the original is null; empty
		// text is sent as the literal string "null" rather than being left out.
		if (nickname != null && (activity.originalNickname == null || !activity.originalNickname.equals(nickname))) {
			if (!nickname.equals("")) {
				params.add(new BasicNameValuePair("query[nickname]", nickname));
			} else {
				params.add(new BasicNameValuePair("query[nickname]", "null"));
			}
		}

		String sign = activity.signEdit.getText().toString();
		if (sign != null && (activity.originalSign == null || !activity.originalSign.equals(sign))) {
			if (!sign.equals("")) {
				params.add(new BasicNameValuePair("query[sign]", sign));
			} else {
				params.add(new BasicNameValuePair("query[sign]", "null"));
			}
		}

		// The birthday is sent as typed; no date format is checked here.
		String birthday = activity.birthdayEdit.getText().toString();
		if (birthday != null && (activity.originalBirthday == null || !activity.originalBirthday.equals(birthday))) {
			if (!birthday.equals("")) {
				params.add(new BasicNameValuePair("query[birthday]", birthday));
			} else {
				params.add(new BasicNameValuePair("query[birthday]", "null"));
			}
		}

		// The comparison uses the displayed label; only afterwards do the three labels map to
		// codes 0, 1 and 2 in chain order, empty text to "null", and any other text is sent
		// unchanged.
		String gender = activity.genderEdit.getText().toString();
		if (gender != null && (activity.originalGender == null || !activity.originalGender.equals(gender))) {
			if (gender.equals("保密")) {
				gender = "0";
			} else if (gender.equals("男")) {
				gender = "1";
			} else if (gender.equals("女")) {
				gender = "2";
			} else if (gender.equals("")) {
				gender = "null";
			}
			params.add(new BasicNameValuePair("query[sex]", gender));
		}

		// A changed phone is sent only if isValidPhone accepts it or it is empty; any other value,
		// e.g. 1234, adds nothing, and if nothing else changed the screen simply closes.
		String phone = activity.phoneEdit.getText().toString();
		if (phone != null && (activity.originalPhone == null || !activity.originalPhone.equals(phone))) {
			if (isValidPhone(phone)) {
				params.add(new BasicNameValuePair("query[phone]", phone));
			} else if (phone.equals("")) {
				params.add(new BasicNameValuePair("query[phone]", "null"));
			}
		}

		// Email follows the same rule through isValidEmail.
		String email = activity.mailEdit.getText().toString();
		if (email != null && (activity.originalEmail == null || !activity.originalEmail.equals(email))) {
			if (isValidEmail(email)) {
				params.add(new BasicNameValuePair("query[email]", email));
			} else if (email.equals("")) {
				params.add(new BasicNameValuePair("query[email]", "null"));
			}
		}

		ArrayList temp = new ArrayList();
		temp.add(params);
		// Two entries means only do and access_token, so no field changed: an untouched form
		// restores the pick limit to 10 and finishes, while editing just the nickname gives three
		// entries and posts command 17.
		if (params.size() <= 2) {
			AppConfig.photoPickLimit = 10;
			if (!activity.resultCancelled) {
				activity.setResult(1);
			} else {
				activity.setResult(0);
			}
			activity.finish();
		} else {
			data.putParcelableArrayList("list", temp);
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	/**
	 * Starts the camera with an output file named from the current time in DCIM/Camera and records
	 * that file in imagePath for request 32 in onActivityResult.
	 */
	public final void takePhoto() {
		String status = Environment.getExternalStorageState();
		// Without mounted external storage it shows a long toast and starts nothing.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File dirFile = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");

			// Creates DCIM/Camera and any missing parent folders on first use.
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			DateFormat dateFormat = new DateFormat();
			// The name is the current time in this pattern plus .jpg, e.g. 2015-01-01 09:30:15
			// gives 20150101-093015.jpg.
			String start = "yyyyMMdd-hhmmss";
			String filename = dateFormat.format(start,
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg";
			
			File mCurrentPhotoFile = new File(dirFile, filename);

			// Set before the camera starts because the result handler reads the file location from
			// here, not from the returned Intent.
			imagePath = mCurrentPhotoFile.getPath();

			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			// 32 is the request code that onActivityResult handles as the camera case.
			startActivityForResult(intent, 32);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
			case 32: {// 相机拍照
				if (resultCode == RESULT_OK) {
					// Asks the media scanner to index the new photo; MediaScanCompletedListener
					// gets the callback later while the code below goes on.
					MediaScannerConnection.scanFile(this,
							new String[] { imagePath }, null, new MediaScanCompletedListener(this));
			    	
			    	// The photo joins the shared ImageUtils.paths only while the list is below
			    	// photoPickLimit, which with this screen's limit of 1 means only when the list
			    	// is empty.
			    	if (ImageUtils.paths.size() < AppConfig.photoPickLimit) {
						if (resultCode == RESULT_OK) {
							ImageUtils.paths.add(imagePath);
						}
					}
			    	try {
			    		Bitmap bm1 = ImageUtils.decodeSampled(imagePath);
						
						int w = bm1.getWidth();
						int h = bm1.getHeight();
						
						// The crop side is the shorter edge minus 10, capped at 300: a 4000x3000
						// photo gives min(2990, 300) = 300, and a 200x250 one gives 190.
						int square = w>h?h - 10:w - 10;
						int size = square>300?300:square;
						Bitmap bm = ImageUtils.cropCenterSquare(bm1, size);
						
						// The avatar name is the source's base name plus _head.jpg, e.g.
						// .../20150101-093015.jpg becomes 20150101-093015_head.jpg.
						String temp = imagePath.substring(imagePath.lastIndexOf("/")+1,imagePath.lastIndexOf("."));
						String avatarFile = temp+"_head.jpg";
						imageSaver.saveBitmap(avatarFile, bm);
						// imagePath now points at the saved cropped copy, which is the file
						// uploaded below.
						imagePath = imageSaver.getDirectory() + File.separator + avatarFile;
						avatarView.setImageBitmap(bm);
						if (imagePath != null && !imagePath.equals("")) {
							// Uploads the avatar: command 9 with the file path and a resetAvatar
							// request carrying the current access token.
							Message msg = handler.obtainMessage();
							Bundle data2 = new Bundle();
							data2.putInt("cmd", 9);
							data2.putString("url", AppConfig.baseUrl + "/app/member/center");
							data2.putString("file", imagePath);
							List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
							params.add(new BasicNameValuePair("do", "resetAvatar"));
							params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
							ArrayList temp2 = new ArrayList();
							temp2.add(params);
							data2.putParcelableArrayList("list", temp2);
							msg.setData(data2);
							msg.sendToTarget();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			    break;
			}
			
			// Same crop, save and upload as the camera case, but the source is the first path in
			// ImageUtils.paths, an empty list does nothing, and no media scan runs.
			case 33: {
				if (resultCode == RESULT_OK) {
					if (ImageUtils.paths.size() > 0) {
						imagePath = ImageUtils.paths.get(0);
						try {
				    		Bitmap bm1 = ImageUtils.decodeSampled(imagePath);
							
							int w = bm1.getWidth();
							int h = bm1.getHeight();
							
							int square = w>h?h - 10:w - 10;
							int size = square>300?300:square;
							Bitmap bm = ImageUtils.cropCenterSquare(bm1, size);
							
							String temp = imagePath.substring(imagePath.lastIndexOf("/")+1,imagePath.lastIndexOf("."));
							String avatarFile = temp+"_head.jpg";
							imageSaver.saveBitmap(avatarFile, bm);
							imagePath = imageSaver.getDirectory() + File.separator + avatarFile;
							avatarView.setImageBitmap(bm);
							if (imagePath != null && !imagePath.equals("")) {
								Message msg = handler.obtainMessage();
								Bundle data2 = new Bundle();
								data2.putInt("cmd", 9);
								data2.putString("url", AppConfig.baseUrl + "/app/member/center");
								data2.putString("file", imagePath);
								List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
								params.add(new BasicNameValuePair("do", "resetAvatar"));
								params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
								ArrayList temp2 = new ArrayList();
								temp2.add(params);
								data2.putParcelableArrayList("list", temp2);
								msg.setData(data2);
								msg.sendToTarget();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			    break;
			}
			
			// Handled the same way as request 33.
			case 34: {
				if (resultCode == RESULT_OK) {
					if(ImageUtils.paths.size()>0){
						imagePath = ImageUtils.paths.get(0);
						try {
				    		Bitmap bm1 = ImageUtils.decodeSampled(imagePath);
							
							int w = bm1.getWidth();
							int h = bm1.getHeight();
							
							int square = w>h?h - 10:w - 10;
							int size = square>300?300:square;
							Bitmap bm = ImageUtils.cropCenterSquare(bm1, size);
							
							String temp = imagePath.substring(imagePath.lastIndexOf("/")+1,imagePath.lastIndexOf("."));
							String avatarFile = temp+"_head.jpg";
							imageSaver.saveBitmap(avatarFile, bm);
							imagePath = imageSaver.getDirectory() + File.separator + avatarFile;
							avatarView.setImageBitmap(bm);
							if (imagePath != null && !imagePath.equals("")) {
								Message msg = handler.obtainMessage();
								Bundle data2 = new Bundle();
								data2.putInt("cmd", 9);
								data2.putString("url", AppConfig.baseUrl + "/app/member/center");
								data2.putString("file", imagePath);
								List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
								params.add(new BasicNameValuePair("do", "resetAvatar"));
								params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
								ArrayList temp2 = new ArrayList();
								temp2.add(params);
								data2.putParcelableArrayList("list", temp2);
								msg.setData(data2);
								msg.sendToTarget();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			    break;
			}
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);	
		// A screen rebuilt while the camera was open gets back the path it gave the camera.
		if (savedInstanceState != null) {
			imagePath = savedInstanceState.getString("imagePath");
		}

		// The option button acts through UserInfoClickListener and the return button through
		// CloseActivityListener.
		Button optionButton = ((Button) findViewById(R.id.users_activity_option_button));
		optionButton.setOnClickListener(new UserInfoClickListener(this));
		Button returnButton = ((Button) findViewById(R.id.users_activity_return_button));
		returnButton.setOnClickListener(new CloseActivityListener(this));

		// The subdirectory must be set here, before any result handler saves a cropped avatar.
		imageSaver = new CacheFileUtils(this);
		imageSaver.setSubDir("/images");

		// photoPickLimit is 1 while this screen is started. It becomes 10 when the screen is
		// destroyed or closed by submitUserInfo.
		AppConfig.photoPickLimit = 1;
		avatarView = (CircleImageView) findViewById(R.id.headIV);
		avatarView.setOnClickListener(avatarClickListener);
		imageManager = ImageManager.getInstance();
		imageManager.init(getApplicationContext());
		birthdayEdit = (EditText) findViewById(R.id.userinfo_list_birthday_date_time_edittext);
		// Touches on the birthday field go to BirthdayTouchListener.
		birthdayEdit.setOnTouchListener(new BirthdayTouchListener(this));
		nicknameEdit = (EditText) findViewById(R.id.userinfo_list_nickname);
		signEdit = (EditText) findViewById(R.id.userinfo_list_sign);
		genderEdit = (EditText) findViewById(R.id.userinfo_list_gender);
		phoneEdit = (EditText) findViewById(R.id.userinfo_list_phone);
		mailEdit = (EditText) findViewById(R.id.userinfo_list_mail);
		
		// Registers readyCallback again every 100 ms until NetDataLoader reports a non-null UI
		// handler; the body always runs at least once, and each pass sleeps on the thread running
		// onCreate.
		do{
			NetDataLoader.setUiHandler(readyCallback);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while(NetDataLoader.getUiHandler() == null);

		// handler stays null until this point, so submitUserInfo and the avatar uploads depend on
		// onCreate having completed.
		handler = NetDataLoader.getLoopHandler();
		// Loads the profile: command 19 with do=showMe and the current access token.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("cmd", 19);
		data.putString("url", AppConfig.baseUrl + "/app/member/center");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("do", "showMe"));
		params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
		ArrayList temp = new ArrayList();
		temp.add(params);
		data.putParcelableArrayList("list", temp);
		msg.setData(data);
		msg.sendToTarget();
	}
	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera path across recreation; onCreate reads it back from the same
		// key.
		outState.putString("imagePath", imagePath);
	}

	@Override
	protected void onDestroy() {
		// Returns the shared pick limit to 10, the same value submitUserInfo sets when it closes
		// the screen itself.
		AppConfig.photoPickLimit = 10;
		super.onDestroy();
		
	}
	@Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the limit is back to 1 after returning from a screen that
        // changed it.
        AppConfig.photoPickLimit = 1;
    }

	@Override
	protected void onStop() {
		super.onStop();
	}
}
