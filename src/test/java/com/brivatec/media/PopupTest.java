package com.brivatec.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.brivatec.footprint.MeGuideFootprintEditActivity;
import com.brivatec.meguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The three bottom popups: each button runs its choice and closes the popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	final List<String> chosen = new ArrayList<String>();
	View parent;
	MeGuideFootprintEditActivity editor;

	@Before
	public void setUp() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new FrameLayout(host);
		host.setContentView(parent);
		// the popups for video and audio belong to the footprint editor
		editor = Robolectric.buildActivity(MeGuideFootprintEditActivity.class).get();
	}

	PopupActionCallback photoChoice() {
		return new PopupActionCallback() {
			public void onCameraClick() { chosen.add("camera"); }
			public void onPhotoClick() { chosen.add("album"); }
		};
	}

	@Test
	public void photoPopup() {
		PhotoSharePopupWindow popup = new PhotoSharePopupWindow(editor, parent, photoChoice());
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		assertFalse(popup.isShowing());
		popup = new PhotoSharePopupWindow(editor, parent, photoChoice());
		popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		popup = new PhotoSharePopupWindow(editor, parent, photoChoice());
		popup.getContentView().findViewById(R.id.item_popupwindows_cancel).performClick();
		assertFalse(popup.isShowing());
		assertEquals(List.of("camera", "album"), chosen);
	}

	@Test
	public void videoPopup() {
		PickerCallback choice = new PickerCallback() {
			public void onVideoSelected() { chosen.add("record"); }
			public void onLibrarySelected() { chosen.add("library"); }
		};
		MediaPickerPopup popup = new MediaPickerPopup(editor, parent, choice);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.media_item_popupwindows_video).performClick();
		assertFalse(popup.isShowing());
		popup = new MediaPickerPopup(editor, parent, choice);
		popup.getContentView().findViewById(R.id.media_item_popupwindows_library).performClick();
		popup = new MediaPickerPopup(editor, parent, choice);
		popup.getContentView().findViewById(R.id.media_item_popupwindows_cancel).performClick();
		assertFalse(popup.isShowing());
		assertEquals(List.of("record", "library"), chosen);
	}

	@Test
	public void audioPopup() {
		DialogActionListener choice = new DialogActionListener() {
			public void onConfirm() { chosen.add("record"); }
			public void onCancel() { chosen.add("library"); }
		};
		AudioPopupWindow popup = new AudioPopupWindow(editor, parent, choice);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.media_item_popupwindows_audio).performClick();
		assertFalse(popup.isShowing());
		popup = new AudioPopupWindow(editor, parent, choice);
		popup.getContentView().findViewById(R.id.media_item_popupwindows_library).performClick();
		popup = new AudioPopupWindow(editor, parent, choice);
		popup.getContentView().findViewById(R.id.media_item_popupwindows_cancel).performClick();
		assertFalse(popup.isShowing());
		assertEquals(List.of("record", "library"), chosen);
	}
}
