/*
 * Lets the user add text to a photo read from the "path" intent extra and share both through the
 * OnekeyShare dialog. onCreate stores the path in the static imagePath, wires the buttons, decodes
 * a sampled bitmap and sizes the preview. If no bitmap can be had, it finishes at once. showShare
 * is static and reads the given activity's text field and photo view. It uses imagePath as both
 * the image path and the file path, so it relies on onCreate having run first.
 */
package com.brivatec.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.brivatec.cache.AppConfig;
import com.brivatec.meguide.BrivatecApp;
import com.brivatec.meguide.R;

import java.io.IOException;

public class MeGuidePhotoShareActivity extends Activity
{
	private Button exitButton;
	private Button shareButton;
	EditText textInput;
	ImageView photoView;

	private Bitmap photo = null;

	/**
	 * Static, so whenever onCreate runs, the new path replaces the one that showShare reads for
	 * every instance.
	 */
	static String imagePath = null;

	// opens the share dialog with the photo and the entered text
	static void showShare(MeGuidePhotoShareActivity activity)
	{
		OnekeyShare share = new OnekeyShare();
		share.setTitleUrl("http://www.tripmate.example");
		// The entered text is appended to a fixed prefix, and an empty field shares the prefix
		// alone.
		share.setText("\u6e38\u4f34APP \u968f\u624b\u62cd :" + activity.textInput.getText().toString());
		share.setImagePath(imagePath);
		share.setFilePath(imagePath);
		share.setComment("comment");
		share.setSite("\u6e38\u4f34");
		share.setSiteUrl("http://www.tripmate.example");
		share.setVenueName("\u6e38\u4f34\u7f51");
		share.setVenueDescription("This is a beautiful place!");
		// BrivatecApp's coordinates are narrowed to float for the share call.
		share.setLatitude((float) BrivatecApp.currentLatitude);
		share.setLongitude((float) BrivatecApp.currentLongitude);
		share.setSilent(false);
		share.setShareFromQQAuthSupport(false);

		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals("classic"))
		{
			share.setTheme(OnekeyShareTheme.SKYBLUE);
		}
		else
		{
			share.setTheme(OnekeyShareTheme.CLASSIC);
		}

		share.setDialogMode();
		share.disableSSOWhenAuthorize();
		// The preview view becomes the backdrop of the share edit page, so it must already hold
		// the photo.
		share.setEditPageBackground(activity.photoView);
		share.show(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_share_activity);

		Intent intent = getIntent();
		// A missing extra leaves imagePath null, and the decode step below then skips reading and
		// the screen finishes.
		imagePath = intent.getStringExtra("path");

		// return button
		Button returnButton = (Button) findViewById(R.id.users_activity_return_button);
		returnButton.setOnClickListener(new PhotoShareBackListener(this));

		// option button, kept hidden
		Button loginButton = (Button) findViewById(R.id.users_activity_option_button);
		loginButton.setVisibility(View.INVISIBLE);
		loginButton.setOnClickListener(new PhotoShareLoginListener(this));

		exitButton = (Button) findViewById(R.id.activity_photo_bt_exit);
		exitButton.setOnClickListener(new PhotoShareFinishListener(this));

		shareButton = (Button) findViewById(R.id.activity_photo_bt_share);
		shareButton.setOnClickListener(new PhotoShareSubmitListener(this));

		textInput = (EditText) findViewById(R.id.activity_photo_text);
		photoView = (ImageView) findViewById(R.id.activity_photo_image);

		// An IOException from decodeSampled is only logged, which leaves photo null so the check
		// below finishes the screen.
		try
		{
			photo = imagePath == null ? null : ImageUtils.decodeSampled(imagePath);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Without a readable photo there is nothing to show or share.
		if (photo == null)
		{
			finish();
			return;
		}

		int height = photo.getHeight();
		int width = photo.getWidth();

		float scale = AppConfig.density;

		// Width is a fixed 260 scaled by AppConfig.density, and height keeps the photo's aspect
		// ratio. Example: a 1000x750 photo at scale 2.0 gives width 520 and height 750*260/1000*2
		// = 390.
		int maxHeight = (int) (height * 260F / width * scale);
		int maxWidth = (int) (260 * scale);

		// The cast needs the preview to sit directly inside a RelativeLayout, or it throws
		// ClassCastException.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
		params.height = maxHeight;
		params.width = maxWidth;

		photoView.setLayoutParams(params);
		photoView.setImageBitmap(photo);

		// The max bounds match the explicit size, so with adjustViewBounds the view cannot grow
		// past the computed box.
		photoView.setAdjustViewBounds(true);
		photoView.setMaxHeight(maxHeight);
		photoView.setMaxWidth(maxWidth);

		photoView.setImageBitmap(photo);
	}
}
