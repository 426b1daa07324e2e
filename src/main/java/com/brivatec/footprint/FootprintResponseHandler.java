/*
 * Handles replies sent to the footprint screen, choosing a branch by the "cmd" code in the message
 * bundle; each reply is the JSONObject at index 0 of the "list" parcelable array. For code 43, the
 * reply goes to ResponseParser.parseAccessToken, and unless that returns a negative value a cmd
 * 121 FootPrint request is posted through activity.handler. Code 122 rebuilds the static
 * footprintList, or posts a cmd 42 relogin request. Code 148 rebuilds the display list and
 * refreshes the footprint adapter. All results land in MeGuideFootprintActivity's static lists and
 * adapters.
 */
package com.brivatec.footprint;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ResponseParser;
import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FootprintResponseHandler extends Handler {
	
	final MeGuideFootprintActivity activity;
	
	
	public FootprintResponseHandler(MeGuideFootprintActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();		
		// A bundle without "cmd" gives 0, which falls to the default branch and is ignored.
		int command = data.getInt("cmd");
		Integer neterror = null;
		switch (command) {
		case 43:
			JSONObject jobj = (JSONObject)data.getParcelableArrayList("list").get(0);
			if (jobj != null) {
				// A negative result clears the static user name and access token and shows a
				// toast. The break then leaves the switch, so no list request is sent.
				if(ResponseParser.parseAccessToken(jobj) < 0) {
					OfflineDataLoader.loggedInUserName = null;
					OfflineDataLoader.accessToken = null;
					Toast.makeText(activity, "用户密码失效，请重新登录!", Toast.LENGTH_SHORT).show(); 
					break;
				}
				// The request is posted to activity.handler, not sent from here. Its bundle holds
				// the cmd code, the url and a one-element list wrapping the name-value pairs, the
				// same shape the relogin request below uses.
				Message msg2send = activity.handler.obtainMessage();
				Bundle b2 = new Bundle();
				b2.putInt("cmd", 121);
				String urlString = AppConfig.baseUrl + "/app/do/FootPrint";	
				b2.putString("url", urlString);
				List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("do", "show"));
				// The access token is read after parseAccessToken has run on this reply.
				params.add(new BasicNameValuePair("access_token", OfflineDataLoader.accessToken));
				JSONObject jo = new JSONObject();
				String querys = "";
				try {
					// querys is the JSON text of page "1" and num "20". If building it throws,
					// querys stays empty and the request is still posted.
					jo.put("page", "1");
					jo.put("num", "20");
					querys = jo.toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				params.add(new BasicNameValuePair("querys", querys));
				ArrayList list = new ArrayList();
				list.add(params);
				b2.putParcelableArrayList("list", list);
				msg2send.setData(b2);
				msg2send.sendToTarget();
			} 
			break;
    	case 122:
    		JSONObject jobjson = (JSONObject)data.getParcelableArrayList("list").get(0);
    		// The list is emptied before parsing. A JSONException part way keeps only the records
    		// added so far, and those are still shown below. The relogin branch's break leaves the
    		// switch with the list empty and the adapters untouched.
    		MeGuideFootprintActivity.footprintList.clear();
    		try {
    			String status = jobjson.getString("status");
    			// The relogin request is sent only while pendingRefresh is false, and
    			// markPendingRefresh runs after it is posted. A later "0007" reply that arrives
    			// while the flag is set falls through to the parsing below.
    			if (status != null && status.equals("0007") && !activity.pendingRefresh) {//用户密码失效，重新登录
					Message msg2send = activity.handler.obtainMessage();
					Bundle b2 = new Bundle();
					b2.putInt("cmd", 42);
					String urlString = AppConfig.baseUrl + "/app/do/relogin";
					b2.putString("url", urlString);				
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					params.add(new BasicNameValuePair("uname", OfflineDataLoader.loggedInUserName));
					params.add(new BasicNameValuePair("refresh_token", OfflineDataLoader.refreshToken));
					ArrayList list = new ArrayList();
					list.add(params);
					b2.putParcelableArrayList("list", list);
					msg2send.setData(b2);
					msg2send.sendToTarget();	
					activity.markPendingRefresh();
    				break;
				}
    			jobjson.getString("msg");   			
    			JSONObject responseObject = jobjson.getJSONObject("response");
    			FootprintRecord record = null;
    			
				// A missing or non-array "footprints" throws JSONException, which ends parsing in
				// the catch below.
				JSONArray arrayFootprints = responseObject.getJSONArray("footprints");
				if (arrayFootprints != null) {
					for (int i = 0; i < arrayFootprints.length(); i++ ) {
						record = new FootprintRecord();
						record.id = arrayFootprints.getJSONObject(i).getInt("id");
						record.title = arrayFootprints.getJSONObject(i).getString("title");
						// Every record built from this reply gets type "2".
						record.type = "2";
						record.startDate = arrayFootprints.getJSONObject(i).getString("s_date");
						record.endDate = arrayFootprints.getJSONObject(i).getString("e_date");
						record.latitude = arrayFootprints.getJSONObject(i).getString("latitude");
						record.longitude = arrayFootprints.getJSONObject(i).getString("longitude");
						record.catalog = arrayFootprints.getJSONObject(i).getString("catalog");
						// Through getString a JSON null reads back as the text "null", so null,
						// "null" and "" are treated alike. Catalog falls back to "0", and the
						// coordinates fall back to the activity's default latitude and longitude.
						if (record.catalog == null || record.catalog.equals("null") || record.catalog.equals("")) {
							record.catalog = "0";
						}
						record.isMake = arrayFootprints.getJSONObject(i).getString("ismake");
		    			if (record.latitude == null || record.latitude.equals("null") || record.latitude.equals("")) {
		    				record.latitude = String.valueOf(MeGuideFootprintActivity.defaultLatitude);
		    			}
		    			if (record.longitude == null || record.longitude.equals("null") || record.longitude.equals("")) {
		    				record.longitude = String.valueOf(MeGuideFootprintActivity.defaultLongitude);
		    			}
						record.address = arrayFootprints.getJSONObject(i).getString("address");
						record.text = arrayFootprints.getJSONObject(i).getString("text");
						
		    			JSONArray arrayFootprintsMedia = null;
		    			// A missing or non-array "media" is caught here, so the footprint is still
		    			// added, with an empty media list.
		    			try {
		    				arrayFootprintsMedia = arrayFootprints.getJSONObject(i).getJSONArray("media");
		    			} catch (JSONException e) {
		    				e.printStackTrace();
		    			}
		    			record.mediaList.clear();
				        if (arrayFootprintsMedia != null && arrayFootprintsMedia != null && arrayFootprintsMedia.length() > 0) {   
				        	for (int j = 0; j < arrayFootprintsMedia.length(); j++) {
				        		FootprintMedia media = new FootprintMedia();
								// A missing, empty or "null" file_type gives fileType 1.
								if (arrayFootprintsMedia.getJSONObject(j).getString("file_type") != null && !arrayFootprintsMedia.getJSONObject(j).getString("file_type").equals("") && !arrayFootprintsMedia.getJSONObject(j).getString("file_type").equals("null")) {
									// A non-numeric file_type makes Integer.valueOf throw
									// NumberFormatException, which the JSONException catches here
									// do not handle.
									media.fileType = Integer.valueOf(arrayFootprintsMedia.getJSONObject(j).getString("file_type"));
								} else {
									media.fileType = 1;
								}
								media.id = arrayFootprintsMedia.getJSONObject(j).getString("id");
								media.fileName = arrayFootprintsMedia.getJSONObject(j).getString("file_name");
								media.filePath = arrayFootprintsMedia.getJSONObject(j).getString("file_path");
								media.uploadName = arrayFootprintsMedia.getJSONObject(j).getString("upload_name");
								media.comment = arrayFootprintsMedia.getJSONObject(j).getString("file_comment");
								record.mediaList.add(media);
				        	}
				        }
						MeGuideFootprintActivity.footprintList.add(record);			
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		// buildDisplayList is called before displayList is read for the scroll height and by
    		// the two adapters.
    		MeGuideFootprintActivity.buildDisplayList();
    		// Each display row gets 50 density-scaled pixels of scroll: 10 rows at density 2.0
    		// give a maximum scroll of 1000.
    		int maxScroll = (int)((float)MeGuideFootprintActivity.displayList.size() * 50.0 * AppConfig.density);
			//		displayList.size()是底部栏显示的条数
    		activity.bottomScrollView = (SyncScrollView) activity.findViewById(R.id.meguide_footprint_activity_bottom_sync_scroll_view);
    		activity.bottomScrollView.setMaxScroll(maxScroll);

    		ListView lv = MeGuideFootprintActivity.bottomListView;
    		// Both adapters are created anew on every 122 reply and share the same displayList.
    		// Only the footprint adapter gets the activity's action and remove listeners.
    		MeGuideFootprintActivity.footprintAdapter = new NodeListAdapter(activity, MeGuideFootprintActivity.displayList, lv);
    		lv.setAdapter(MeGuideFootprintActivity.footprintAdapter);
    		MeGuideFootprintActivity.footprintAdapter.setCallback(activity.nodeActionListener);
    		MeGuideFootprintActivity.footprintAdapter.setRemoveListener(activity.nodeRemovedListener);
    		MeGuideFootprintActivity.footprintAdapter.notifyDataSetChanged();
    		
    		ListView checkboxList = MeGuideFootprintActivity.checkboxListView;
    		MeGuideFootprintActivity.checkboxAdapter = new CheckboxListAdapter(activity, MeGuideFootprintActivity.displayList, checkboxList);
    		checkboxList.setAdapter(MeGuideFootprintActivity.checkboxAdapter);
    		MeGuideFootprintActivity.checkboxAdapter.notifyDataSetChanged();
			break;
		case 148:
			// A net_error of -1 ends the branch before the reply is read.
			neterror = data.getInt("net_error");
			if (neterror != null && neterror == -1) {
				break;
			}
			jobjson = (JSONObject)data.getParcelableArrayList("list").get(0);
			try {
				// A reply lacking status or msg throws here. The display list is rebuilt and the
				// footprint adapter notified only when both fields are present.
				jobjson.getString("status");
				jobjson.getString("msg");
				MeGuideFootprintActivity.buildDisplayList();
				MeGuideFootprintActivity.footprintAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	};

}
