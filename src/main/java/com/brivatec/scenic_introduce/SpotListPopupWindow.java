/*
 * Shows a focusable popup, wrapping its width and filling the height, that lists spot entries
 * through OptionListAdapter and animates its content in as it opens. The constructor inflates the
 * layout, starts the fade and slide-up animations, configures the window, and then connects the
 * list to a shared item listener built from this popup. The caller's IndexSelectListener is kept
 * in callback, and setTitle can change the heading text later.
 */
package com.brivatec.scenic_introduce;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatec.introduce.ListItemData;
import com.brivatec.introduce.OptionListAdapter;
import com.brivatec.meguide.R;

import java.util.List;

public final class SpotListPopupWindow extends PopupWindow {
	IndexSelectListener callback = null;
	TextView title = null;
	/**
	 * Created during field initialisation, before the constructor body runs, so the listener
	 * already refers to this popup when the list receives it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new PopupItemClickListener(this);

	public SpotListPopupWindow(Context context, List<ListItemData> spot_names, IndexSelectListener callback) {
		super(context);
		View localView = View.inflate(context, R.layout.spot_list_select, null);
		localView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
		LinearLayout localLinearLayout = (LinearLayout) localView.findViewById(R.id.ll_option_popup);
		localLinearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that the focus and outside-touch settings below can
		// dismiss the popup when the user taps outside it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(localView);
		this.callback = callback;
		this.title = (TextView) localView.findViewById(R.id.spot_select_title);
		ListView listView = (ListView) localView.findViewById(R.id.option_popwin_listview);
		listView.setAdapter(new OptionListAdapter(context, spot_names, listView));
		listView.setOnItemClickListener(this.itemClickListener);
	}
	
	public final void setTitle(String text) {
		title.setText(text);
	}
}
