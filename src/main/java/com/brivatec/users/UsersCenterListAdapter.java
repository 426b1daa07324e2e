/*
 * Supplies the five rows of the user-centre list, each an icon and a title held in maps keyed 1 to
 * 5. Each row stores its position as a tag and gets a click listener that forwards to a static
 * callback shared by every adapter instance.
 */
package com.brivatec.users;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.HashMap;

public final class UsersCenterListAdapter extends BaseAdapter {

	
	private LayoutInflater inflater=null;
	HashMap<Integer,String> titles=null;
	HashMap<Integer,Integer> icons=null;
	private Activity activity=null;
	
	//定义Item中按钮点击的监听器
	static UsersCenterItemCallback listener=null;

	//定义构造函数
	public UsersCenterListAdapter(Activity activity,UsersCenterItemCallback l) {
		
		this.activity=activity;
		this.inflater=this.activity.getLayoutInflater();
		
		titles=new HashMap<Integer,String>();
		titles.put(1,"我的资料");
		titles.put(2,"我的游记");
		titles.put(3,"我的积分");
		titles.put(4,"用户反馈");
		titles.put(5,"关于米导");
		
		icons=new HashMap<Integer,Integer>();
		icons.put(1,R.drawable.my_info);
		icons.put(2,R.drawable.my_travelnote);
		icons.put(3,R.drawable.my_jifen);
		icons.put(4,R.drawable.my_feedback);
		icons.put(5,R.drawable.my_about);
		
		// A null l keeps the callback set by an earlier adapter, because listener is static.
		if(l!=null){
			listener=l;
		}
	}
	
	public final int getCount() {
		// The count follows the title map, five entries.
		return titles.size();
	}

	public final Object getItem(int position) {
		return titles.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}
	
	
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view is reused as it is; only a null convertView is inflated.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.users_center_list_item, null);
		}

		// The position is stored as the tag so UsersCenterItemClickListener can choose the action.
		convertView.setTag(position);

		ImageView iconView=(ImageView)convertView.findViewById(R.id.users_center_list_img);

		TextView titleView=(TextView)convertView.findViewById(R.id.users_center_title);

		// The maps are keyed from 1, so a row reads key position+1, e.g. position 2 shows 我的积分
		// with my_jifen.
		if(position<titles.size()&&position>=0){
			iconView.setImageResource(icons.get(position+1));
			titleView.setText(titles.get(position+1));
		}

		// Rows get a click listener only when a callback exists; a new listener object is made on
		// every bind, recycled views included.
		if(listener!=null){
			convertView.setOnClickListener(new UsersCenterItemClickListener(this));
		}

		return convertView;
	}

}
