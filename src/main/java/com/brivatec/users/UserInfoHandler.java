/*
 * Dispatches reply messages for MeGuideUserInfoActivity on the cmd int in each Message's Bundle:
 * 16 handles an avatar upload reply, 18 a save reply, 20 a profile reply and 43 a token reply.
 * Each reply carries a parcelable list whose first element is a JSONObject, and a net_error of -1
 * marks a network failure. Parsed values go straight into the activity's original* fields and edit
 * views. UserInfoAvatarThread starts after a successful upload or profile load, and cases 20 and
 * 43 queue follow-up requests on activity.handler as cmd 42 and cmd 19.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.brivatec.cache.AppConfig;
import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.cache.ResponseParser;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoHandler extends Handler {
	/**
	 * The activity whose fields, views and handler this class updates and posts to.
	 */
	final MeGuideUserInfoActivity activity;

	public UserInfoHandler(MeGuideUserInfoActivity paramMeGuideUserInfoActivity) {
		super();
		this.activity = paramMeGuideUserInfoActivity;
	}

	public final void handleMessage(Message paramMessage) {
		// Bundle.getInt returns 0 for an absent key, so a missing cmd lands in default and a
		// missing net_error is treated as success below.
		Bundle localBundle1 = paramMessage.getData();
		switch (localBundle1.getInt("cmd")) {
		case 16:
			ArrayList localArrayList = localBundle1
					.getParcelableArrayList("list");
			Integer result = localBundle1.getInt("net_error");
			// Only -1 counts as a network failure; net_error 0, for example, goes on to parse the
			// reply.
			if (result == null || result.intValue() != -1) {
				JSONObject localJSONObject = (JSONObject) localArrayList.get(0);
				try {
					String status = localJSONObject.getString("status");
					String msg = localJSONObject.getString("msg");
					// Any status other than 0000 shows the status and msg in a toast and stops.
					if (status == null || !(status.equals("0000"))) {
						Toast.makeText(activity.getApplicationContext(),
								"上传我的头像失败:" + status + "  " + msg,
								Toast.LENGTH_SHORT).show();
						return;
					}
					JSONObject response = localJSONObject
							.getJSONObject("response");
					String avatar = response.getString("avatar");
					// The literal text "null" is treated as no avatar: nothing is stored and the
					// case ends at the break.
					if (avatar != null && !(avatar.equals("null"))) {
						activity.originalAvatar = avatar;
						activity.resultCancelled = true;
						// The avatar and the flag are set before the thread starts, so both are
						// already in place when it runs.
						new UserInfoAvatarThread(this).start();
						return;
					}
				} catch (JSONException localJSONException1) {
					localJSONException1.printStackTrace();
				}
			} else {
				Toast.makeText(this.activity.getApplicationContext(), "连接网络失败！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 18:
			ArrayList arrayObj2 = localBundle1
					.getParcelableArrayList("list");
			Integer localInteger2 = localBundle1.getInt("net_error");
			// Every path in this case returns, so control never falls through into case 20.
			if (localInteger2 != null && localInteger2.intValue() == -1) {
				Toast.makeText(this.activity.getApplicationContext(), "连接网络失败！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				JSONObject object = (JSONObject) arrayObj2.get(0);
				try {
					String status2 = object.getString("status");
					if (status2 == null || !(status2.equals("0000"))) {
						object.getString("msg");
						Toast.makeText(this.activity.getApplicationContext(),
								"保存信息失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// On 0000 the global userInfoStatus becomes 10 and the activity closes with
					// result code 0, the value of Activity.RESULT_CANCELED.
					AppConfig.userInfoStatus = 10;
					activity.setResult(0);
					activity.finish();
					return;
				} catch (JSONException ex2) {
					ex2.printStackTrace();
					return;
				}
			}
		case 20:
			ArrayList arrayObj4 = localBundle1
					.getParcelableArrayList("list");
			Integer localInteger4 = localBundle1.getInt("net_error");
			if (localInteger4 != null && localInteger4.intValue() == -1) {
				Toast.makeText(this.activity.getApplicationContext(), "连接网络失败！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				JSONObject object4 = (JSONObject) arrayObj4.get(0);
				// status is declared outside the try so the later 0000 check can read it; if
				// parsing fails it stays null and the case returns without touching the form.
				String status = null;
				try {
					status = object4.getString("status");
					// A 0007 status while avatarChanged is false sends a relogin request (cmd 42)
					// to serverUrl plus /app/do/relogin with uname and refresh_token, then
					// returns. With avatarChanged true the case falls through and, since the
					// status is not 0000, ends at the final return.
					if (status != null && status.equals("0007")
							&& !activity.avatarChanged) {
						Message localMessage4 = activity.handler
								.obtainMessage();
						Bundle localBundle4 = new Bundle();
						localBundle4.putInt("cmd", 42);
						localBundle4
								.putString(
										"url",
										new StringBuilder(String
												.valueOf(AppConfig.serverUrl))
												.append("/app/do/relogin")
												.toString());
						List<BasicNameValuePair> basicList4 = new ArrayList<BasicNameValuePair>();
						basicList4.add(new BasicNameValuePair("uname",
								OfflineDataLoader.loggedInUserName));
						basicList4.add(new BasicNameValuePair("refresh_token",
								OfflineDataLoader.refreshToken));
						// The form parameters become the single element of the list entry, in the
						// same list shape in which replies carry their JSONObject.
						ArrayList arrayBasicList4 = new ArrayList();
						arrayBasicList4.add(basicList4);
						localBundle4.putParcelableArrayList("list",
								arrayBasicList4);
						localMessage4.setData(localBundle4);
						localMessage4.sendToTarget();
						MeGuideUserInfoActivity.markAvatarChanged(activity);
						return;
					}
				} catch (JSONException localJSONException4) {
					localJSONException4.printStackTrace();
				}
				try {
					object4.getString("msg");
				} catch (JSONException localJSONException5) {
					localJSONException5.printStackTrace();
				}
				// A missing response object leaves this null, which blocks the update branch below
				// just as a non-0000 status does.
				JSONObject response4 = null;
				try {
					response4 = object4.getJSONObject("response");
				} catch (JSONException localJSONException9) {
					localJSONException9.printStackTrace();
				}
				if (status != null && status.equals("0000")
						&& response4 != null) {
					// Each field is read in its own try, so a missing key is logged and leaves
					// only that field at its previous value while the rest still load.
					try {
						activity.originalNickname = response4
								.getString("nickname");
						// A literal "null" becomes an empty string so the edit shows nothing; a
						// real value is kept as sent.
						if (activity.originalNickname != null
								&& activity.originalNickname.equals("null"))
							activity.originalNickname = "";
					} catch (JSONException localJSONException12) {
						localJSONException12.printStackTrace();
					}
					try {
						// The avatar is stored exactly as sent, with no mapping of the "null"
						// text.
						activity.originalAvatar = response4
								.getString("avatar");
					} catch (JSONException localJSONException13) {
						localJSONException13.printStackTrace();
					}
					try {
						activity.originalSign = response4.getString("sign");
						if (activity.originalSign != null
								&& activity.originalSign.equals("null"))
							activity.originalSign = "";
					} catch (JSONException localJSONException14) {
						localJSONException14.printStackTrace();
					}
					try {
						activity.originalBirthday = response4
								.getString("birthday");
						if (activity.originalBirthday != null
								&& activity.originalBirthday.equals("null"))
							activity.originalBirthday = "";
						// defaultBirthday mirrors originalBirthday, and both fall back to empty
						// when the key is missing.
						activity.defaultBirthday = this.activity.originalBirthday;
					} catch (JSONException localJSONException15) {
						localJSONException15.printStackTrace();
						activity.originalBirthday = "";
						activity.defaultBirthday = activity.originalBirthday;
					}
					try {
						activity.originalGender = response4.getString("sex");
						// The sex codes 0, 1 and 2 each map to a fixed display label, and any
						// other code, such as 3, becomes empty.
						if (activity.originalGender != null) {
							if (activity.originalGender.equals("0"))
								activity.originalGender = "保密";
							else if (activity.originalGender.equals("1"))
								activity.originalGender = "男";
							else if (activity.originalGender.equals("2"))
								activity.originalGender = "女";
							else
								activity.originalGender = "";
						} else
							activity.originalGender = "";
					} catch (JSONException localJSONException16) {
						localJSONException16.printStackTrace();
					}
					try {
						activity.originalPhone = response4.getString("phone");
						if (activity.originalPhone != null
								&& activity.originalPhone.equals("null"))
							activity.originalPhone = "";
					} catch (JSONException localJSONException17) {
						localJSONException17.printStackTrace();
					}
					try {
						// phone_status and email_status are stored raw, with no mapping.
						activity.originalPhoneStatus = response4
								.getString("phone_status");
					} catch (JSONException localJSONException18) {
						localJSONException18.printStackTrace();
					}
					try {
						activity.originalEmail = response4.getString("email");
						if (activity.originalEmail != null
								&& activity.originalEmail.equals("null"))
							activity.originalEmail = "";
					} catch (JSONException localJSONException19) {
						localJSONException19.printStackTrace();
					}
					try {
						activity.originalEmailStatus = response4
								.getString("email_status");
					} catch (JSONException localJSONException20) {
						localJSONException20.printStackTrace();
					}
					// The views are filled from the parsed fields, so genderEdit shows the label
					// rather than the numeric code.
					activity.nicknameEdit.setText(activity.originalNickname);
					activity.birthdayEdit.setText(activity.originalBirthday);
					activity.signEdit.setText(activity.originalSign);
					activity.genderEdit.setText(activity.originalGender);
					activity.phoneEdit.setText(activity.originalPhone);
					this.activity.mailEdit.setText(this.activity.originalEmail);
					// Once the form is filled, UserInfoAvatarThread starts with this handler, the
					// same step taken after a successful upload in case 16.
					new UserInfoAvatarThread(this).start();
					return;
				}
				return;
			}
		case 43:
			// This case reads no net_error and takes the list's first element as the reply.
			JSONObject localJSONObject5 = (JSONObject) localBundle1.getParcelableArrayList(
					"list").get(0);
			if (localJSONObject5 != null) {
				// A negative parse result clears the cached user name and access token and shows a
				// toast asking the user to log in again.
				int i5 = ResponseParser.parseAccessToken(localJSONObject5);
				if (i5 < 0) {
					OfflineDataLoader.loggedInUserName = null;
					OfflineDataLoader.accessToken = null;
					Toast.makeText(this.activity, "用户密码失效，请重新登录!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Otherwise it requests /app/member/center as cmd 19 with do=showMe and
				// OfflineDataLoader.accessToken as it stands after parsing.
				Message localMessage6 = this.activity.handler.obtainMessage();
				Bundle localBundle6 = new Bundle();
				localBundle6.putInt("cmd", 19);
				localBundle6
						.putString(
								"url",
								new StringBuilder(String
										.valueOf(AppConfig.serverUrl))
										.append("/app/member/center")
										.toString());
				List<BasicNameValuePair> localArrayList6 = new ArrayList<BasicNameValuePair>();
				localArrayList6.add(new BasicNameValuePair("do", "showMe"));
				localArrayList6.add(new BasicNameValuePair("access_token",
						OfflineDataLoader.accessToken));
				ArrayList localArrayList7 = new ArrayList();
				localArrayList7.add(localArrayList6);
				localBundle6.putParcelableArrayList("list", localArrayList7);
				localMessage6.setData(localBundle6);
				localMessage6.sendToTarget();
				return;
			}

			break;
		default:
			break;
		}
	}
}
