/*
 * Dispatches on the cmd int of each Message. Command 170 closes the activity, 171 and 172 show and
 * hide its progress dialog, and 142 handles the reply to the travel creation request. For 142 the
 * handler reads the JSON reply from the first element of the list parcelable array, takes
 * response.id, and loads the edit page for that id into the shared WebView.
 */
package com.brivatec.travelnote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TravelNoteHandler
 * @Description: TODO(消息接口实现类)
 * 
 */
public final class TravelNoteHandler extends Handler {
    final TravelNoteActivity activity;

    public TravelNoteHandler(TravelNoteActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
    	Bundle data = msg.getData();
    	switch (data.getInt("cmd")) {
    	case 170: {
    		activity.finish();
    		break;
    	}
    	case 142: {	// 行程生成结果
    		// getInt returns 0 when net_error is missing, so only an explicit -1 skips parsing and
    		// just dismisses the dialog.
    		Integer net_error = data.getInt("net_error");
    		if (net_error != null) {
    			if (net_error == -1) {
    				activity.progressDialog.dismiss();
    				break;
    			}
    		}
    		JSONObject json = (JSONObject) data.getParcelableArrayList("list").get(0);
    		try {
    			// status and msg are read only to require that they exist; a missing key throws
    			// into the catch.
    			json.getString("status");
    			json.getString("msg");
    			JSONObject response = json.getJSONObject("response");
    			String travelId = response.getString("id");
    			if (activity.progressDialog != null) {
    				activity.progressDialog.dismiss();
    			}
    			// For example, with id 42 this gives baseUrl +
    			// /meguide/travel?access_token=<token>&do=edit&id=42.
    			activity.currentUrl = AppConfig.baseUrl + "/meguide/travel?";
    			activity.currentUrl += "access_token=" + OfflineDataLoader.accessToken;
    			activity.currentUrl += "&do=edit&id=" + travelId;
    			TravelNoteActivity.webView.loadUrl(activity.currentUrl);
    		} catch (JSONException e) {
    			e.printStackTrace();
    			activity.progressDialog.dismiss();	// 服务器返回错误（无 response/id）时也关闭对话框
    		}
    		break;
    	}
    	case 171:	// 显示对话框
    		activity.progressDialog.show();
    		break;
    	case 172:	// 隐藏对话框
    		activity.progressDialog.hide();
    		break;
    	}
    }
}
