/*
 * Processes messages on the edit activity's handler, choosing the branch by the bundle's "cmd"
 * integer: 126 handles an upload reply, 146 adds a local file to the image, audio or media
 * selection, and 241 handles the footprint save reply. Upload replies become UploadRecord entries
 * in the shared pendingItems map, and a "lasted" message then calls saveFootprint. The save reply
 * updates or appends the footprint in MeGuideFootprintActivity's static list and finishes the
 * activity. Failure paths dismiss the static progressDialog and set it to null, so later checks
 * see no dialog.
 */
package com.brivatec.footprint;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import com.brivatec.media.MediaSelection;
import com.brivatec.media.PhotoGridAdapter;
import com.brivatec.media.SelectionHolder;
import com.brivatec.media.ImageUtils;
import com.brivatec.meguide.BrivatecApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class EditHandler extends Handler
{
	final MeGuideFootprintEditActivity activity;
	
	public EditHandler(MeGuideFootprintEditActivity parent){
		activity = parent;
	}
	
	@Override
	public final void  handleMessage(Message msg)
	{
		Bundle bundle = msg.getData();
		switch (bundle.getInt("cmd"))
		{
		case 126:
		{
			// A "lasted" marker (all queued uploads done) skips reply parsing and saves.
			String lasted = bundle.getString("lasted");
			if(lasted != null && lasted.equals("lasted")){
				activity.saveFootprint();
			}else{
				// getInt returns 0 when the key is missing, so only an explicit -1 counts as a
				// connection error; any other reply goes on to parsing.
				Integer net_error = bundle.getInt("net_error");
				//连接错误
				if(net_error != null && net_error.intValue() == -1){
					if(MeGuideFootprintEditActivity.progressDialog != null){
						MeGuideFootprintEditActivity.progressDialog.dismiss();
						MeGuideFootprintEditActivity.progressDialog = null;
					}
					return;
				}
				String type = bundle.getString("type");
				int index = bundle.getInt("arr_index");
				// type picks which static selection list arr_index indexes: "pic" uses
				// ImageUtils.paths, "media" uses MediaSelection.selectedPaths and "audio" uses
				// SelectionHolder.selectedPaths.
				String path = null;
				if(type.equals("pic")){
					path = ImageUtils.paths.get(index);
				}
				if(type.equals("media")){
					path = MediaSelection.selectedPaths.get(index);
				}
				if(type.equals("audio")){
					path = SelectionHolder.selectedPaths.get(index);
				}
				ArrayList<Parcelable> arrStatusCode = bundle.getParcelableArrayList("list");
				// Only the first element of "list" is read, and it is taken as the reply's JSON
				// object.
				JSONObject statusObj = (JSONObject)arrStatusCode.get(0);
				String statusCode = null;
				try
				{
					statusCode = statusObj.getString("status");
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				String message = null;
				try
				{
					message = statusObj.getString("msg");
				} catch (JSONException e1)
				{
					e1.printStackTrace();
				}
				// A non-"0000" status only shows a toast; the code still tries to read "response"
				// below, and a missing response is caught and logged.
				if(statusCode != null && !statusCode.equals("0000"))
				{
					Toast.makeText(activity, "照片文件，视频，或者音频上传失败！response_msg = " + message, Toast.LENGTH_LONG).show();
				}
				try {
					JSONObject response = statusObj.getJSONObject("response");
					UploadRecord uploadRecord = new UploadRecord(activity);

					uploadRecord.uploadId = response.getString("id");
					uploadRecord.name = response.getString("name");
					uploadRecord.uploadName = response.getString("upload_name");
					uploadRecord.path = response.getString("path");
					uploadRecord.type = "upload";
					// Records are keyed by the file name of the selection entry it came from, as
					// loadFootprint and the viewers' delete buttons key them.
					MeGuideFootprintEditActivity.pendingItems.put(path.substring(path.lastIndexOf("/") + 1), uploadRecord);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case 146:
		{
			String localFilename = bundle.getString("local_filename");
			// type 1 adds an image, 2 adds an audio clip tagged "audio" in the parallel type list,
			// and 3 adds a video that is first handed to the media scanner.
			int type = bundle.getInt("type");
			if(type == 1){
				ImageUtils.paths.add(localFilename);
				PhotoGridAdapter.reloadImages();
				MeGuideFootprintEditActivity.imageAdapter.notifyDataSetChanged();
			}
			if(type == 2){
				SelectionHolder.selectedPaths.add(localFilename);
				SelectionHolder.selectedTypes.add("audio");
				MeGuideFootprintEditActivity.audioAdapter.reloadAudios();
				MeGuideFootprintEditActivity.audioAdapter.notifyDataSetChanged();
			}
			if(type == 3){
				String[] files = {localFilename};
				// ScanRefreshListener adds the media entry later, when the scan completes. The
				// reload and notify below run at once, and the listener posts another refresh
				// after it adds the entry.
				activity.scanFiles(files, new ScanRefreshListener(this));
				MeGuideFootprintEditActivity.mediaAdapter.reloadMedia();
				MeGuideFootprintEditActivity.mediaAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 241:
		{
			Integer nError = bundle.getInt("net_error");
			if(nError != null && nError.intValue() == -1){
				if(MeGuideFootprintEditActivity.progressDialog != null){
					MeGuideFootprintEditActivity.progressDialog.dismiss();
					MeGuideFootprintEditActivity.progressDialog = null;
				}
				return;
			}
			ArrayList<Parcelable> arrStatusCode = bundle.getParcelableArrayList("list");
			JSONObject statusObj = (JSONObject)arrStatusCode.get(0);
			try
			{
				String statusCode = statusObj.getString("status");
				String message = statusObj.getString("msg");
				String responseId = null;
				try {
					JSONObject response = statusObj.getJSONObject("response");
					responseId = response.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
				// The failure branch needs both status and msg to be present; after the toast the
				// activity stays open.
				if(statusCode != null && message != null && !statusCode.equals("0000"))
				{
					Log.d(MeGuideFootprintEditActivity.logTag, "FOOTPRINTAID SAVE failed!" + statusCode + ":" + message);
					if(MeGuideFootprintEditActivity.progressDialog != null){
						MeGuideFootprintEditActivity.progressDialog.dismiss();
						MeGuideFootprintEditActivity.progressDialog = null;
					}
					Toast.makeText(activity, "FOOTPRINTAID SAVE failed!" + statusCode + ":" + message, Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A negative id marks a footprint not yet on the server, which then takes the
				// reply's id, source "2" and the app's current coordinates before being appended.
				// If responseId is null this branch is skipped and the else-if may run instead.
				if(activity.footprint.id < 0 && responseId != null){
					if(responseId == null || responseId.equals("") || responseId.equals("null")){
						activity.footprint.id = -1;
					}else{
						activity.footprint.id = Integer.valueOf(responseId);
						
					}
					activity.footprint.source = "2";
					activity.footprint.longitude = String.valueOf(BrivatecApp.currentLongitude);
					activity.footprint.latitude = String.valueOf(BrivatecApp.currentLatitude);
					MeGuideFootprintActivity.footprintList.add(activity.footprint);
				}
				else if(activity.itemIndex >= 0 && activity.itemIndex < MeGuideFootprintActivity.footprintList.size())
				{
					// An edited footprint is removed and re-appended, so it moves to the end: with
					// the list [A, B, C] and itemIndex 1, the result is [A, C, B'].
					MeGuideFootprintActivity.footprintList.remove(activity.itemIndex);
					MeGuideFootprintActivity.footprintList.add(activity.footprint);
				}
				if(MeGuideFootprintEditActivity.progressDialog != null){
					MeGuideFootprintEditActivity.progressDialog.dismiss();
					MeGuideFootprintEditActivity.progressDialog = null;
				}
				
				
				// Both update paths, and a new footprint that got no id, end here with RESULT_OK.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				
			} catch (JSONException e)
			{
				// A missing status or msg field lands here and closes the activity with result
				// 65535, the same code the cancel button uses.
				e.printStackTrace();
		        activity.setResult(65535);
				activity.finish();
			}
			
			break;
		}
		}
	}
}
