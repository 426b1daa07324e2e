/*
 * Turns login-related messages into outgoing network requests or UI reactions, choosing the case
 * by the "cmd" value in the message data. 161 builds a third-party login request and 164 a
 * third-party registration request. 162 and 163 show toasts, and 163 also finishes the activity
 * with result 1. Both request cases post a message with cmd 23, the /api/oauth URL, the
 * third-party type and one name-value list to MeGuideUsersActivity.handler. Returning false lets
 * the Handler's own handleMessage run after this callback.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.OfflineDataParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginMessageHandler implements Handler.Callback {
	
	final MeGuideUsersActivity activity;
	
	LoginMessageHandler(final MeGuideUsersActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage (Message msg){
		Bundle bundle = msg.getData();
		int result = bundle.getInt("cmd");
		// Bundle.getInt gives 0 when "thirdType" is absent.
		int thirdPartyType = bundle.getInt("thirdType");
		
		switch (result){
		case 161:
			String uid = bundle.getString("userId");
			String token = bundle.getString("accessToken");
			// Stored in a static field of MeGuideUsersActivity, so it outlives this handler.
			MeGuideUsersActivity.userName = uid;
			
			// obtainMessage makes that handler the target, which sendToTarget below relies on.
			Message netMsg = MeGuideUsersActivity.handler.obtainMessage();
			Bundle netBundle = new Bundle();
			netBundle.putInt("cmd", 23);
			netBundle.putString("url", AppConfig.baseUrl + "/api/oauth");
			netBundle.putInt("thirdType", thirdPartyType);
			
			// The pair list is wrapped in a one-element list so it can be stored under "list".
			ArrayList list = new ArrayList();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();   
			nameValuePairs.add(new BasicNameValuePair("", "login"));
			try {
				String thirdTypeStr = null;
				// Any type other than 1, 2 or 3 leaves thirdTypeStr null.
				if(thirdPartyType == 1){
					thirdTypeStr = "";
				}
				if(thirdPartyType == 2){
					thirdTypeStr = "";
				}
				if(thirdPartyType == 3){
					thirdTypeStr = "";
				}
				
				nameValuePairs.add(new BasicNameValuePair("querys[type]", thirdTypeStr));
				// The openid and access_token JSON goes through AppConfig.encrypt, with the type
				// string suffixed by _brivatec_oauth as the first argument.
				JSONObject jo = new JSONObject();
				jo.put("openid", uid);
				jo.put("access_token", token);
				String jsonStr = jo.toString();
				String tokenStr = thirdTypeStr + "_brivatec_oauth";
				String Json = AppConfig.encrypt(tokenStr, jsonStr);
				nameValuePairs.add(new BasicNameValuePair("querys[login_info]", Json));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (OfflineDataParseException e) {
				e.printStackTrace();
			}

			list.add(nameValuePairs);
			netBundle.putParcelableArrayList("list",list);
			netMsg.setData(netBundle);
			netMsg.sendToTarget();
			break;
		case 162:
			MeGuideUsersActivity.showToast("授权操作已取消");
			break;
		case 163:
			MeGuideUsersActivity.showToast("");
			activity.setResult(1);
			activity.finish();
			break;
		case 164:
			uid = bundle.getString("userId");
			String openId = bundle.getString("openid");
			String accessToken = bundle.getString("accessToken");
			
			Message netMsg2 = MeGuideUsersActivity.handler.obtainMessage();
			Bundle netBundle2 = new Bundle();
			netBundle2.putInt("cmd", 23);
			netBundle2.putString("url", AppConfig.baseUrl + "/api/oauth");
			netBundle2.putInt("thirdType", thirdPartyType);
			
			ArrayList list2 = new ArrayList();
			List<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();   
			nameValuePairs2.add(new BasicNameValuePair("", "reg"));
			JSONArray ja = new JSONArray();
			JSONObject jo = new JSONObject();
			String jsonStr = null;
			try {
				JSONObject userInfoJo = new JSONObject();
				userInfoJo.put("openid", openId);
				userInfoJo.put("access_token", accessToken);
				
				// Registration sends one "querys" value: a JSON object holding
				// OfflineDataLoader.token and the user info encrypted with that same token as the
				// first argument.
				jo.put("reg_token", OfflineDataLoader.token);
				jsonStr = userInfoJo.toString();
				String strPs = AppConfig.encrypt(OfflineDataLoader.token, jsonStr);
				jo.put("reg_info", strPs);
			
				jsonStr = jo.toString();
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (OfflineDataParseException e) {
				e.printStackTrace();
			}
			
			nameValuePairs2.add(new BasicNameValuePair("querys", jsonStr));

			list2.add(nameValuePairs2);
			netBundle2.putParcelableArrayList("list",list2);
			netMsg2.setData(netBundle2);
			netMsg2.sendToTarget();
			break;
		default:
			break;
		}
		return false;
	}
}
