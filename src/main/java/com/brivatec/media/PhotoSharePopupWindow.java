/*
 * Full-screen popup sheet with camera, photo and cancel buttons, shown at the bottom of the given
 * parent as soon as it is constructed. The camera and photo buttons forward to the
 * PopupActionCallback and then dismiss the popup; cancel only dismisses it.
 */
package com.brivatec.media;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brivatec.meguide.R;

public final class PhotoSharePopupWindow extends PopupWindow {
	Activity activity;

	public PhotoSharePopupWindow(final Activity context, View parent,
                                 final PopupActionCallback callback) {
		super(context);
		this.activity = context;
		try {
			View view = View.inflate(context, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// On older platform versions, a PopupWindow needs a non-null background to close on
			// outside touches and the back key. Together with focusable and outside-touchable,
			// this enables dismissal.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// The popup is shown before the buttons get listeners. Both steps run on the same
			// thread, so they finish before any tap is handled.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button cameraButton = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button photoButton = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			cameraButton.setOnClickListener(new PopupCameraListener(PhotoSharePopupWindow.this, callback));
			photoButton.setOnClickListener(new PopupPhotoListener(PhotoSharePopupWindow.this, callback));
			cancelButton.setOnClickListener(new PopupCancelListener(PhotoSharePopupWindow.this));
		} catch (InflateException e) {
			e.printStackTrace();
		}
	}
}
