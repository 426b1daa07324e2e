package com.brivatec.introduce;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for option popups. Each row shows a name with an optional left icon.
 */
public final class OptionListAdapter extends BaseAdapter {
	private static String TAG = "CommonOptionListAdapter";
	private LayoutInflater inflater;
	private List<ListItemData> items = null;
	private ListView listView;
	private Context context;
	
	public OptionListAdapter(Context context, List<ListItemData> data , ListView listView){
		this.listView = listView;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The data is copied, so later changes to the caller's list do not show here. data must
		// not be null.
		this.items = new ArrayList<ListItemData>();
		this.items.addAll(data);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
	    // Positions past the end return null; a negative position still throws.
	    return position >= this.getCount() ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if ( convertView == null )
        {
            convertView = inflater.inflate(R.layout.common_option_popwin_item, null);
        }              
        // The position is stored as the tag on both the row and its text view for click handling.
        convertView.setTag(position);
        ListItemData item = (ListItemData)getItem(position);
        //设置item内容为该项
        TextView mTextView = (TextView) convertView.findViewById(R.id.ll_popup_item);
        mTextView.setText(item.name);
        // The icon takes priority over iconRes. It must already have bounds, because
        // setCompoundDrawables ignores intrinsic size. A positive iconRes is used as a drawable
        // resource id and drawn at its intrinsic size. A row with neither has its icon cleared,
        // since a recycled row still holds its last item's.
        if (item.icon != null) {
          mTextView.setCompoundDrawables(item.icon, null, null, null);
        } else if(item.iconRes > 0) {
	        Drawable drawableLeft = context.getResources().getDrawable(item.iconRes);
	        mTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);       	
        } else {
          mTextView.setCompoundDrawables(null, null, null, null);
        }
        mTextView.setTag(position);
		return convertView;
	}

}
