/*
 * Shows the user's footprint records as a map above a vertical list, requested from the server's
 * FootPrint endpoint. Requests go out as Messages to the loop handler from NetDataLoader, but only
 * after callback is registered as its UI handler. buildDisplayList turns the static footprintList
 * into displayList for the list adapters, merging paired records and ending with a placeholder
 * row. Selected rows can be passed to the travel note screen, rows can be deleted through dialog
 * 0, and the camera can save a photo that is then media-scanned. On destroy, the UI handler is
 * passed to OfflineDataLoader's worker handler.
 */
package com.brivatec.footprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.MessageHandler;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;
import com.brivatec.loader.NetDataLoader;
import com.brivatec.travelnote.TravelNoteActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户足迹界面
 * 
 */
public class MeGuideFootprintActivity extends Activity {
	static String TAG = "MeGuideFootprintActivity";
	
	/**
	 * Installed as TopMapFootprintLayout's static selectionHandler in onCreate; it is constructed
	 * with this activity.
	 */
	private MarkerSelectionHandler markerSelectionHandler = new ActivityBinding(this);
	
	/**
	 * Given to mapLayout.setCallback in onCreate.
	 */
	private TriggerCallback triggerCallback = new PanelToggleCallback(this);
	private View.OnClickListener homeNavListener = new HomeNavClickListener(this);
	private View.OnClickListener noOpListener = new NoOpClickListener(this);
	private View.OnClickListener scenicListNavListener = new ScenicListNavClickListener(this);
	private View.OnClickListener usersCenterNavListener = new UsersCenterNavClickListener(this);
	private View.OnClickListener reloadListener = new ReloadClickListener(this);
	
	/**
	 * Static so the static buildDisplayList can read it; onCreate replaces it with a new empty
	 * list, and deleteFootprint removes entries by id.
	 */
	public static List<FootprintRecord> footprintList;   // 足迹原始记录
	/**
	 * Fallback coordinates, used whenever a record's latitude or longitude string fails to parse
	 * as a double.
	 */
	static double defaultLatitude = 39.90555556;
	static double defaultLongitude = 116.3833333;
	
	/**
	 * Loop handler from NetDataLoader. Each request is a Message whose Bundle carries cmd, url and
	 * a one-element parcelable list holding the name/value params. It is refreshed in onCreate,
	 * onRestart and onActivityResult after callback is registered.
	 */
	Handler handler;
	/**
	 * Registered as NetDataLoader's UI handler while this screen is in use, and also handed to
	 * mapLayout.
	 */
	FootprintResponseHandler callback = new FootprintResponseHandler(this);
	
	
	boolean pendingRefresh = false;
	TopMapFootprintLayout mapLayout = null;
	Button optionButton;
	/**
	 * True while the map is enlarged; the back key then restores the default weights instead of
	 * leaving.
	 */
	Boolean mapExpanded = false;

	static NodeListAdapter footprintAdapter; // 用于表示足迹列表的adapter
	static CheckboxListAdapter checkboxAdapter; // 用于表示复选框列表的adapter
	/**
	 * Rows shown by the list, rebuilt by buildDisplayList; each item carries the record id that
	 * deleteFootprint and openTravelNote use.
	 */
	static List<FootprintItem> displayList;
	SyncScrollView bottomScrollView = null;
	static NoScrollListView bottomListView;
	static NoScrollListView checkboxListView;

	
	/**
	 * Needs onCreate to have run first, because checkboxListView is assigned there.
	 */
	public static void showCheckboxList() {
		checkboxListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the list's space in the layout, unlike GONE.
	 */
	public static void hideCheckboxList() {
		checkboxListView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Set by takePhoto and read when request code 32 returns, so that the saved picture can be
	 * media-scanned.
	 */
	private String photoPath = ""; // 存放照片的位置
	// 调用相机拍照
	public final void takePhoto() {
		// The camera launches only when external storage is mounted. Otherwise a long toast is
		// shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
				// Photos go to DCIM/Camera on external storage; the folder is created if absent.
				File file = new File(
						Environment.getExternalStorageDirectory()
						+ "/DCIM/Camera");
				if (!file.exists())
					file.mkdirs();
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name comes from the current time using a 12-hour hh field, giving names
				// of the form yyyyMMdd-hhmmss.jpg.
				DateFormat df = new DateFormat();
				String date = df.format("yyyyMMdd-hhmmss",
						Calendar.getInstance(Locale.CHINA)).toString();
				String filename = date + ".jpg";
				File out = new File(file, filename);
				photoPath = out.getPath();
				Uri uri = Uri.fromFile(out);
				// EXTRA_OUTPUT makes the camera write the full image to this file instead of
				// returning only a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				// Request code 32 is handled in onActivityResult.
				startActivityForResult(intent,32);
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}
	 
	// 游记跳转
	public final void openTravelNote() {
		// 列表为空时不进行游记跳转
		if(displayList == null || displayList.size() == 0) return;
		// count always ends equal to arrlist.size(); only selected items contribute their ids.
		int count = 0;
		List<Integer> arrlist = new ArrayList<Integer>();
		for(int i = 0; i < displayList.size(); ++i) {
			FootprintItem footprintItem = displayList.get(i);
			if(footprintItem.isSelected()) {
				count++;
				arrlist.add(footprintItem.getId());
			}
		}
		// 有选中的足迹时跳转到游记撰写界面
		// 否则不进行游记跳转
		if(count > 0) {
			// 将所选足迹的id打包到Intent对象中
			Intent intent = new Intent();
			// The ids are sent as a Serializable ArrayList of Integer under the key DataList.
			intent.putExtra("DataList", (Serializable)arrlist);
			intent.setClass(this, TravelNoteActivity.class);
			startActivity(intent);      
		}
	}
	
	// 删除显示列表中pos位置对应的足迹，并向服务器发送删除请求
	void deleteFootprint(int pos) {
		// Removes the matching record from footprintList by id, then posts a delete request;
		// displayList itself is not changed here.
		boolean found = false;
		FootprintItem item = displayList.get(pos);
		// Rows whose getType() is negative are left alone; the placeholder rows built by
		// buildDisplayList pass -100 in that constructor position.
		if (item.getType() >= 0) {
			int index;
			// Linear search for the first record with the same id; if no record matches, nothing
			// is removed and no request is sent.
			for (index = 0; index < footprintList.size(); index++) {
				if (footprintList.get(index).id.intValue() == item.getId()) {
					found = true;
					break;
				}
			}
			if (found) {
				if (index < footprintList.size()) {
					footprintList.remove(index);
				}
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				
				// Command 147 with do=del. The id goes inside the querys JSON as a string, so id
				// 42 gives {"id":"42"}.
				data.putInt("cmd", 147);
				data.putString("url", AppConfig.serverUrl + "/app/do/FootPrint");
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				params.add(new BasicNameValuePair("do", "del"));
				JSONObject object = new JSONObject();
				String query;
				try {
					object.put("id", String.valueOf(item.getId()));
					query = object.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					// If building the JSON fails, querys is sent with a null value.
					query = null;
				}
				params.add(new BasicNameValuePair("querys", query));
				
				// The params list is wrapped in a raw ArrayList so it fits the Bundle's parcelable
				// list slot.
				ArrayList paramsList = new ArrayList();
				paramsList.add(params);

				data.putParcelableArrayList("list", paramsList);
				msg.setData(data);
				msg.sendToTarget();
			}
			return;
		}
	}
	
	// 标记需要刷新
	void markPendingRefresh() {
		// Only sets the flag; nothing in this method refreshes the list.
		pendingRefresh = true;
	}
	
	// 根据足迹记录生成显示列表：类型不同且时间相同的相邻两条记录合并为一项，末尾追加占位项
	static void buildDisplayList() {
		int id = -1;
		String singleLevel = "0";
		// latitude and longitude keep the last parsed values, and the trailing placeholder reuses
		// them.
		double latitude = defaultLatitude;
		double longitude = defaultLongitude;
		// Cleared first so that repeated calls rebuild the list from scratch.
		displayList.clear();
		if (footprintList.size() <= 0) {
			// With no records, the list holds only a placeholder at the default coordinates.
			FootprintItem placeholder = new FootprintItem(-100, "\t", -1, -100, "\t", -1, latitude, longitude, "1", "2015-03-01 12:00:00");
			displayList.add(placeholder);
		} else {
			if (footprintList.size() >= 2) {
				int index;
				// Walks neighbouring pairs; a merge consumes both index and index + 1, so the
				// extra index++ below skips the partner.
				for (index = 0; index < footprintList.size() - 1; index++) {
					int primaryIcon = -1;
					String secondaryName = "\t";
					int secondaryIcon = -1;
					// Records merge when their types differ and their startDate strings are equal.
					// Example: records A (type 1, t1), B (type 2, t1) and C (type 1, t2) give a
					// merged A+B row, then C as its own row after the loop, then the placeholder.
					if (!footprintList.get(index).type.equals(footprintList.get(index + 1).type)
							&& footprintList.get(index).startDate.equals(footprintList.get(index + 1).startDate)) {
						footprintList.size();
						String primaryName;
						// Type 1 fills the primary name and icon. Any other type fills the
						// secondary name, the coordinates and the icon, which is 9 when catalog is
						// null or the string "null".
						if (footprintList.get(index).type.equals("1")) {
							primaryName = footprintList.get(index).title;
							if (footprintList.get(index).catalog != null && !footprintList.get(index).catalog.equals("null")) {
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// catalog; only the coordinate parsing is caught.
								primaryIcon = Integer.valueOf(footprintList.get(index).catalog);
							}
							String currentTime = footprintList.get(index).startDate;
						} else {
							try {
								latitude = Double.parseDouble(footprintList.get(index).latitude);
								longitude = Double.parseDouble(footprintList.get(index).longitude);
							} catch (NumberFormatException e) {
								latitude = defaultLatitude;
								longitude = defaultLongitude;
							}
							secondaryName = footprintList.get(index).title;
							secondaryIcon = 9;
							if (footprintList.get(index).catalog != null && !footprintList.get(index).catalog.equals("null")) {
								secondaryIcon = Integer.valueOf(footprintList.get(index).catalog);
							}
							String currentLevel = footprintList.get(index).isMake;
							id = footprintList.get(index).id;
							String currentTime = footprintList.get(index).startDate;
							primaryName = "\t";
							primaryIcon = -1;
						}
						String level;
						String time;
						// The second record overwrites the fields of its own kind. As a result,
						// id, level and coordinates come from the record that is not type 1, or
						// from the second record when neither is. The time always comes from index
						// + 1, whose startDate equals the first record's.
						if (footprintList.get(index + 1).type.equals("1")) {
							primaryName = footprintList.get(index + 1).title;
							if (footprintList.get(index + 1).catalog != null && !footprintList.get(index + 1).catalog.equals("null")) {
								primaryIcon = Integer.valueOf(footprintList.get(index + 1).catalog);
							}
							// the types differ, so the record at index is the secondary one and gives the level
							level = footprintList.get(index).isMake;
							time = footprintList.get(index + 1).startDate;
						} else {
							try {
								latitude = Double.parseDouble(footprintList.get(index + 1).latitude);
								longitude = Double.parseDouble(footprintList.get(index + 1).longitude);
							} catch (NumberFormatException e) {
								latitude = defaultLatitude;
								longitude = defaultLongitude;
							}
							secondaryName = footprintList.get(index + 1).title;
							secondaryIcon = 9;
							if (footprintList.get(index + 1).catalog != null && !footprintList.get(index + 1).catalog.equals("null")) {
								secondaryIcon = Integer.valueOf(footprintList.get(index + 1).catalog);
							}
							level = footprintList.get(index + 1).isMake;
							id = footprintList.get(index + 1).id;
							time = footprintList.get(index + 1).startDate;
						}
						FootprintItem item = new FootprintItem(id, primaryName, primaryIcon, 1, secondaryName, secondaryIcon, latitude, longitude, level, time);
						displayList.add(item);
						// Skips the partner consumed by the merge.
						index++;
					} else {
						String primaryName;
						String level;
						String time;
						if (footprintList.get(index).type.equals("1")) {
							primaryName = footprintList.get(index).title;
							id = footprintList.get(index).id;
							if (footprintList.get(index).catalog != null && !footprintList.get(index).catalog.equals("null")) {
								primaryIcon = Integer.valueOf(footprintList.get(index).catalog);
							}
							// A lone type 1 row always gets level 1; other types take their isMake
							// value.
							level = "1";
							time = footprintList.get(index).startDate;
						} else {
							secondaryName = footprintList.get(index).title;
							secondaryIcon = 9;
							if (footprintList.get(index).catalog != null && !footprintList.get(index).catalog.equals("null")) {
								secondaryIcon = Integer.valueOf(footprintList.get(index).catalog);
							}
							level = footprintList.get(index).isMake;
							id = footprintList.get(index).id;
							time = footprintList.get(index).startDate;
							primaryIcon = -1;
							primaryName = "\t";
						}
						try {
							latitude = Double.parseDouble(footprintList.get(index).latitude);
							longitude = Double.parseDouble(footprintList.get(index).longitude);
						} catch (NumberFormatException e) {
							latitude = defaultLatitude;
							longitude = defaultLongitude;
						}
						FootprintItem item = new FootprintItem(id, primaryName, primaryIcon, 1, secondaryName, secondaryIcon, latitude, longitude, level, time);
						displayList.add(item);
					}
				}
				// True only when the last pair was not merged, so the final record still needs its
				// own row. After a merge of the last pair, index equals size and this block is
				// skipped.
				if (index < footprintList.size()) {
					String primaryName = "\t";
					int defaultIcon = -1;
					String secondaryName = "\t";
					int secondaryIcon = -1;
					int itemId;
					String level;
					String time;
					int primaryIcon;
					if (footprintList.get(index).type.equals("1")) {
						primaryName = footprintList.get(index).title;
						itemId = footprintList.get(index).id;
						primaryIcon = footprintList.get(index).catalog != null && !footprintList.get(index).catalog.equals("null")
								? Integer.valueOf(footprintList.get(index).catalog).intValue() : defaultIcon;
						level = "1";
						time = footprintList.get(index).startDate;
					} else {
						secondaryName = footprintList.get(index).title;
						secondaryIcon = footprintList.get(index).catalog != null && !footprintList.get(index).catalog.equals("null")
								? Integer.valueOf(footprintList.get(index).catalog).intValue() : 9;
						level = footprintList.get(index).isMake;
						itemId = footprintList.get(index).id;
						time = footprintList.get(index).startDate;
						primaryIcon = -1;
					}
					try {
						latitude = Double.parseDouble(footprintList.get(index).latitude);
						longitude = Double.parseDouble(footprintList.get(index).longitude);
					} catch (NumberFormatException e) {
						latitude = defaultLatitude;
						longitude = defaultLongitude;
					}
					FootprintItem item = new FootprintItem(itemId, primaryName, primaryIcon, 1, secondaryName, secondaryIcon, latitude, longitude, level, time);
					displayList.add(item);
				}
				// Every non-empty list ends with a placeholder at the last parsed coordinates.
				FootprintItem placeholder = new FootprintItem(-100, "\t", -1, -100, "\t", -1, latitude, longitude, "1", "2015-03-01 12:00:00");
				displayList.add(placeholder);
				return;
			}
			// Exactly one record: one row plus a placeholder. singleLevel stays 0 when that record
			// is type 1.
			String primaryName = "\t";
			int defaultIcon = -1;
			String secondaryName = "\t";
			int secondaryIcon = -1;
			int itemId;
			String time;
			int primaryIcon;
			if (footprintList.get(0).type.equals("1")) {
				primaryName = footprintList.get(0).title;
				itemId = footprintList.get(0).id;
				primaryIcon = footprintList.get(0).catalog != null && !footprintList.get(0).catalog.equals("null")
						? Integer.valueOf(footprintList.get(0).catalog).intValue() : defaultIcon;
				time = footprintList.get(0).startDate;
			} else {
				secondaryName = footprintList.get(0).title;
				secondaryIcon = footprintList.get(0).catalog != null && !footprintList.get(0).catalog.equals("null")
						? Integer.valueOf(footprintList.get(0).catalog).intValue() : 9;
				singleLevel = footprintList.get(0).isMake;
				itemId = footprintList.get(0).id;
				time = footprintList.get(0).startDate;
				primaryIcon = -1;
			}
			double itemLatitude;
			double itemLongitude;
			try {
				// Uses separate locals, so the placeholder gets this record's coordinates or the
				// defaults.
				itemLatitude = Double.parseDouble(footprintList.get(0).latitude);
				itemLongitude = Double.parseDouble(footprintList.get(0).longitude);
			} catch (NumberFormatException e) {
				itemLatitude = defaultLatitude;
				itemLongitude = defaultLongitude;
			}
			FootprintItem item = new FootprintItem(itemId, primaryName, primaryIcon, 1, secondaryName, secondaryIcon, itemLatitude, itemLongitude, singleLevel, time);
			displayList.add(item);
			FootprintItem placeholder = new FootprintItem(-100, "\t", -1, -100, "\t", -1, itemLatitude, itemLongitude, "1", "2015-03-01 12:00:00");
			displayList.add(placeholder);
		}
	}
	
    // 处理照片 
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent){ 
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
		// Re-registers callback as NetDataLoader's UI handler, retrying every 100 ms until
		// getUiHandler returns non-null; handler is read only after that.
		do {
			NetDataLoader.setUiHandler(callback);
			try {
				Thread.sleep(100); // 100ms
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (NetDataLoader.getUiHandler() == null);
		handler = NetDataLoader.getLoopHandler();
        switch (requestCode) { 
        // On RESULT_OK, empties the list view and sends the same request onCreate sends: command
        // 121, page 1, 20 records.
        case 23:
        	if(resultCode == RESULT_OK) {
        		// 向服务器重新发起请求，同时刷新本地列表信息
            	displayList.clear();
            	footprintAdapter.notifyDataSetChanged();
            	
				Message msg = handler.obtainMessage();
				Bundle data = new Bundle();
				
				data.putInt("cmd", 121);
				data.putString("url", AppConfig.serverUrl + "/app/do/FootPrint");
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("do", "show"));
				params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				JSONObject object = new JSONObject();
				String nums = ""; 
				try {
					object.put("page", "1");
					object.put("num", "20");
					nums = object.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				params.add(new BasicNameValuePair("querys", nums));
				
				ArrayList paramsList = new ArrayList();
				paramsList.add(params);

				data.putParcelableArrayList("list", paramsList);
				msg.setData(data);
				msg.sendToTarget();
        	}
        	break;
        // Result of takePhoto. On RESULT_OK the saved file is scanned into the media store; the
        // completion listener does nothing.
        case 32:
	        if (resultCode == RESULT_OK) {
	        	MediaScannerConnection.scanFile(this, new String[] { photoPath }, null,
	    				new MediaScannerConnection.OnScanCompletedListener() {
	    					public void onScanCompleted(String path, Uri uri) {
	    					}
	    				});
	        }
        	break;
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meguide_footprint_activity);
		
		Button returnButton = (Button) findViewById(R.id.meguide_footprint_activity_return_button);
		
		returnButton.setOnClickListener(new PanelExpandClickListener(this));

		optionButton = (Button) findViewById(R.id.meguide_footprint_activity_option_button);
		optionButton.setText("游记");
		// Starts with a Boolean true tag for EditModeClickListener.
		optionButton.setTag(true);
		optionButton.setOnClickListener(new EditModeClickListener(this));

		// 底端的用户足迹列表
		bottomScrollView = (SyncScrollView) findViewById(R.id.meguide_footprint_activity_bottom_sync_scroll_view);
		// Sets the static vertical range that SyncScrollView divides by when it mirrors its scroll
		// onto the horizontal view.
		bottomScrollView.setMaxScroll(1131);
		
		bottomListView = (NoScrollListView) findViewById(R.id.meguide_footprint_activity_bottom_list);
		// Static width shared by every NoScrollListView, taken from AppConfig.
		bottomListView.setDefaultWidth(AppConfig.listWidth);
		bottomListView.setDivider(new ColorDrawable(Color.GRAY)); 
		bottomListView.setDividerHeight(1);
		
		checkboxListView = (NoScrollListView) findViewById(R.id.meguide_footprint_activity_checkbox_list);
		checkboxListView.setDivider(new ColorDrawable(Color.GRAY)); 
		checkboxListView.setDividerHeight(1);
		// Hidden at start; showCheckboxList reveals it.
		checkboxListView.setVisibility(View.INVISIBLE);
		
		// buildDisplayList needs both lists to be non-null, since it clears one and reads the
		// other.
		footprintList = new ArrayList<FootprintRecord>();
		displayList = new ArrayList<FootprintItem>();
		
		// 从服务器获取数据，同时更新界面
		do {
			// Same registration loop as in onActivityResult; handler is usable only after it.
			NetDataLoader.setUiHandler(callback);
			try {
				Thread.sleep(100); // 100ms
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (NetDataLoader.getUiHandler() == null);
		handler = NetDataLoader.getLoopHandler();
		
		// Initial request, sent to the loop handler's thread: command 121, do=show, page 1, 20
		// records.
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		
		data.putInt("cmd", 121);
		data.putString("url", AppConfig.serverUrl + "/app/do/FootPrint");
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("do", "show"));
		params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
		JSONObject object = new JSONObject();
		String nums = ""; 
		try {
			object.put("page", "1");
			object.put("num", "20");
			nums = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("querys", nums));
		
		ArrayList paramsList = new ArrayList();
		paramsList.add(params);

		data.putParcelableArrayList("list", paramsList);
		msg.setData(data);
		msg.sendToTarget();
		
		mapLayout = (TopMapFootprintLayout) findViewById(R.id.meguide_footprint_activity_top_mapview);
		mapLayout.setCallback(triggerCallback);
		// A static field, so it holds the handler of the most recently created activity.
		TopMapFootprintLayout.selectionHandler = markerSelectionHandler;
		mapLayout.setHandler(callback);

		try {
			// Any exception from constructing or starting the thread is swallowed.
			new FootprintLoadThread(this).start();
		} catch (Exception e) {
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle b) {
		switch (id) {
		case 0:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Dialog 0 needs a Bundle with "pos". The Activity keeps each created dialog per id;
			// FootprintDialogListener calls removeDialog(0) first, so each swipe gets its own pos.
			int pos = b.getInt("pos");
			builder.setMessage("是否删除?")
					.setCancelable(false)
					.setPositiveButton(
							"是",
							new DeleteDialogClickListener(this, pos))
					.setNegativeButton("否", new DialogCancelListener(this));
			return builder.create();
		default:
			return super.onCreateDialog(id, b);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Sets NetDataLoader's UI handler to OfflineDataLoader's worker handler, polling every 100
		// ms while that handler is still null.
		do {
			MessageHandler handler = OfflineDataLoader.getWorkerHandler();
			if(handler != null) {
				NetDataLoader.setUiHandler(handler);
			}else {
				try {
					Thread.sleep(100); // 100ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} while (NetDataLoader.getUiHandler() == null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with the map enlarged restores weights 310, 760 and 10 for the map, list and
			// inner bar. It skips super, so the activity stays open, and returns false.
			if (mapExpanded) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mapLayout
						.getLayoutParams();
				lp.weight = 310;
				mapLayout.setLayoutParams(lp);

				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) bottomScrollView
						.getLayoutParams();
				lp2.weight = 760;
				bottomScrollView.setLayoutParams(lp2);

				RelativeLayout innerBar = (RelativeLayout) findViewById(R.id.meguide_footprint_activity_inner_bar);
				LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) innerBar
						.getLayoutParams();
				lp3.weight = 10;
				innerBar.setLayoutParams(lp3);
				mapExpanded = false;
			} else
				ret = super.onKeyDown(keyCode, event);
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Registers callback again and refreshes handler, as onCreate does.
		do {
			NetDataLoader.setUiHandler(callback);
			try {
				Thread.sleep(100); // 100ms
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (NetDataLoader.getUiHandler() == null);
		handler = NetDataLoader.getLoopHandler();
	}
	

	NodeActionListener nodeActionListener = new EditActionHandler(this);
	NodeRemovedListener nodeRemovedListener = new FootprintDialogListener(this);
}
