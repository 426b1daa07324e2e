/*
 * Handles replies delivered to the user-centre screen, chosen by the integer cmd in each message's
 * bundle. Reply 20 carries the profile: status 0007, while refreshNeeded is false, sends a relogin
 * request (cmd 42) through the activity's loop handler, calls markRefreshNeeded and stops. Status
 * 0000 copies the profile fields onto the activity and then starts the avatar thread. Reply 43 is
 * the relogin result: a token parse below zero clears the stored login, otherwise the profile is
 * requested again with cmd 19.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class UsersCenterHandler extends Handler {
	
	/**
	 * The screen whose loopHandler carries outgoing requests and whose fields receive the parsed
	 * profile.
	 */
	final MeGuideUsersCenterActivity activity;
	
	public UsersCenterHandler(MeGuideUsersCenterActivity activity){
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message msg){
		
		Bundle data=msg.getData();
		// Bundle.getInt returns 0 when cmd is absent, and 0 matches neither case, so such a
		// message is ignored.
		int cmd=data.getInt("cmd");

		switch(cmd){
			case 43:
				ArrayList list5=data.getParcelableArrayList("list");
				// Only the first list element is read; it must be the parsed JSON reply, and a
				// null there ends handling.
				JSONObject json5=(JSONObject)list5.get(0);
				if(json5==null){
					break;
				}
				
				int result=ResponseParser.parseAccessToken(json5);
				// A negative result clears the stored user name and access token and asks the user
				// to log in again, without requesting the profile.
				if(result<0){
					OfflineDataLoader.loggedInUserName=null;
					OfflineDataLoader.accessToken=null;
					Toast.makeText(activity,"用户密码失效，请重新登录!",Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Builds the profile request: cmd 19, the member-centre URL, and a parameter list
				// (do=showMe plus the current access token) wrapped as the only element of the
				// bundle's list.
				Message msg5=activity.loopHandler.obtainMessage();
				Bundle data5=new Bundle();
				data5.putInt("cmd",19);
				String url5=AppConfig.baseUrl+"/app/member/center";
				data5.putString("url",url5);
				List<NameValuePair> params5=new ArrayList<NameValuePair>();
				params5.add(new BasicNameValuePair("do","showMe"));
				params5.add(new BasicNameValuePair("access_token",OfflineDataLoader.accessToken));
				ArrayList list51=new ArrayList();
				list51.add(params5);
				data5.putParcelableArrayList("list",list51);
				msg5.setData(data5);
				msg5.sendToTarget();
				// Returning here keeps case 43 from falling through into case 20.
				return;
			case 20:
				ArrayList list2=data.getParcelableArrayList("list");
				// getInt yields 0 when net_error is absent, so only an explicit -1 stops here with
				// the connection-failure toast.
				Integer errorCode=data.getInt("net_error");
				if(errorCode!=null&&errorCode==-1){
					Toast.makeText(activity.getApplicationContext(),"连接网络失败！",Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject json=(JSONObject)list2.get(0);
				
				// status stays null when the reply has no status key, which skips both the relogin
				// and the success branch.
				String status = null;
				try {
					status = json.getString("status");
					// Relogin is sent with the stored user name and refresh token only while the
					// activity's refreshNeeded flag is false; the rest of the reply is then left
					// unread.
					if(status!=null&&status.equals("0007")&&!activity.refreshNeeded){
						
						Message msg6=activity.loopHandler.obtainMessage();
						Bundle data6=new Bundle();
						data6.putInt("cmd",42);
						String url6=AppConfig.baseUrl+"/app/do/relogin";
						data6.putString("url",url6);
						List<NameValuePair> params6=new ArrayList<NameValuePair>();
						params6.add(new BasicNameValuePair("uname",OfflineDataLoader.loggedInUserName));
						params6.add(new BasicNameValuePair("refresh_token",OfflineDataLoader.refreshToken));
						ArrayList list6=new ArrayList();
						list6.add(params6);
						data6.putParcelableArrayList("list",list6);
						msg6.setData(data6);
						msg6.sendToTarget();
						
						MeGuideUsersCenterActivity.markRefreshNeeded(activity);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//获取提示消息
				try {
					json.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// responseJson stays null when the reply has no response object, which also skips
				// the success branch.
				JSONObject responseJson = null;
				try {
					responseJson = json.getJSONObject("response");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				//解析成功
				if(status!=null&&status.equals("0000")&&responseJson!=null){
					try {
						// Each field is read in its own try, so a missing key leaves that field
						// unchanged while the others still load; the text "null" becomes an empty
						// string.
						activity.nickname=responseJson.getString("nickname");
						if(activity.nickname!=null&&activity.nickname.equals("null")){
							activity.nickname="";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						// avatar is kept as received, with no "null" replacement, and is what the
						// avatar thread loads later.
						activity.avatar=responseJson.getString("avatar");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						activity.sign=responseJson.getString("sign");
						if(activity.sign!=null&&activity.sign.equals("null")){
							activity.sign="";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						activity.birthday=responseJson.getString("birthday");
						if(activity.birthday!=null&&activity.birthday.equals("null")){
							activity.birthday="";
						}
						// defaultBirthday copies the cleaned birthday; if the key is missing both
						// are set empty, unlike the other fields, which keep their old values.
						activity.defaultBirthday=activity.birthday;
					} catch (JSONException e) {
						e.printStackTrace();
						activity.defaultBirthday=activity.birthday="";
					}
					
					try {
						// sex codes map "0" to 保密, "1" to 男 and "2" to 女; any other value, e.g.
						// "3" or "null", becomes empty.
						activity.gender=responseJson.getString("sex");
						if(activity.gender!=null){
							if(activity.gender.equals("0")){
								activity.gender="保密";
							}else if(activity.gender.equals("1")){
								activity.gender="男";
							}else if(activity.gender.equals("2")){
								activity.gender="女";
							}else{
								activity.gender="";
							}
						}else{
							activity.gender="";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						activity.phone=responseJson.getString("phone");
						if(activity.phone!=null&&activity.phone.equals("null")){
							activity.phone="";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						// phone_status and email_status are stored raw, without the "null"
						// replacement.
						activity.phoneStatus=responseJson.getString("phone_status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						activity.email=responseJson.getString("email");
						if(activity.email!=null&&activity.email.equals("null")){
							activity.email="";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					try {
						activity.emailStatus=responseJson.getString("email_status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					
					//异步加载用户头像
					UsersCenterAvatarThread avatarLoader=new UsersCenterAvatarThread(this);
					// Started only after the fields above are filled in, because the loader thread
					// reads activity.avatar.
					avatarLoader.start();
					
				}
		}
	}
	
		
}
