/*
 * A focusable popup listing options, which closes on an outside touch. The constructor inflates
 * its layout, runs a fade and a push-in animation, and fills the list through OptionListAdapter. A
 * tapped row goes through OptionItemClickListener to optionListener.
 */
package com.brivatec.scenic_introduce;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brivatec.introduce.ListItemData;
import com.brivatec.introduce.OptionListAdapter;
import com.brivatec.meguide.R;

import java.util.List;

public final class OptionPopupWindow
// ============================================================================
		extends PopupWindow
// ----------------------------------------------------------------------------
{// OptionPopupWindow begin
	OptionSelectListener optionListener = null;
	/**
	 * Field initialisers run before the constructor body, so this listener exists when the list is
	 * wired to it.
	 */
	private OnItemClickListener itemClickListener = new OptionItemClickListener(this);
	
	public OptionPopupWindow( View v, int width, int height, Context ctx, List<ListItemData> options, OptionSelectListener listener ) {
		// v is passed as the first content view, but setContentView below replaces it; width and
		// height are in pixels.
		super( v, width, height );
		View content = View.inflate( ctx, R.layout.common_option_popwin, null );
		Animation fade = AnimationUtils.loadAnimation( ctx, R.anim.fade_ins );
		content.startAnimation( fade );
		Animation push = AnimationUtils.loadAnimation( ctx, R.anim.push_bottom_in_2 );
		LinearLayout lay = (LinearLayout) content.findViewById( R.id.ll_option_popup );
		lay.startAnimation( push );
		// The background is set together with outside-touchable; older platform versions ignore
		// outside touches on a popup without a background.
		this.setBackgroundDrawable( new BitmapDrawable() );
		this.setFocusable( true );
		this.setOutsideTouchable( true );
		this.setContentView( content );
		optionListener = listener;		
		ListView list = (ListView) content.findViewById( R.id.option_popwin_listview );
		OptionListAdapter adapter = new OptionListAdapter( ctx, options, list );
		list.setAdapter( adapter );
		list.setOnItemClickListener( itemClickListener );	
	}
}// OptionPopupWindow end
