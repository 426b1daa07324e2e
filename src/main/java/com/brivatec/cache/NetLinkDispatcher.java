/*
 * Routes command-coded messages between a UI handler and a data handler, acting as the hub of a
 * request and reply cycle. A request code, read from the bundle's "cmd" int, becomes a new message
 * to the data handler. That message carries an endpoint url built from AppConfig.serverUrl and,
 * usually, a "list" whose single element is a list of form parameters. A reply code instead reads
 * a JSONObject from index 0 of the incoming "list" and hands it to a ResponseParser built from the
 * same session and handlers, often followed by a bare "cmd" message to the UI. Login name, tokens,
 * city and coordinates come from static fields of OfflineDataLoader and BrivatecApp, and a few
 * cases write those fields back.
 */
package com.brivatec.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.loader.UiHandlerNullException;
import com.brivatec.loader.ZipUtils;
import com.brivatec.meguide.BrivatecApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetLinkDispatcher {
	/**
	 * Supplies the name used in the null-handler log text and the loadImages, loadIntros and
	 * download callbacks that some replies trigger.
	 */
	private OfflineDataLoader session = null;
	/**
	 * Receives results and progress updates; obtainMessage on it targets the message back to this
	 * handler.
	 */
	private Handler uiHandler = null;
	/**
	 * Receives outgoing requests, each carrying at least a "cmd" and usually a "url".
	 */
	private Handler dataHandler = null;
	private static String logTag = "NetLinkHandlerParse";
	ResponseParser parser = null;

	public NetLinkDispatcher(OfflineDataLoader session, Handler uiHandler,
			Handler dataHandler) {
		this.session = session;
		this.uiHandler = uiHandler;
		this.dataHandler = dataHandler;
		// Shares the session and both handlers, so the parser can post its own messages besides
		// the ones sent here.
		parser = new ResponseParser(session, uiHandler, dataHandler); // 获取解析器句柄
	}

	// 处理从界面和网络返回的消息
	public void handleMessage(Message msg) {
		// Without a data handler nothing is dispatched: the exception is thrown and caught at once
		// only to print a stack trace.
		if (dataHandler == null) {
			try {
				throw new UiHandlerNullException(session.getName() + logTag
						+ "  DataHandler is null");
			} catch (UiHandlerNullException e) {
				e.printStackTrace();
			}
		} else {
			// 处理从界面线程或网络线程发来的消息

			Bundle bundle = msg.getData();
			// Bundle.getInt yields 0 for a missing key, and 0 matches no case, so such a message
			// falls to default and is ignored.
			int cmd = bundle.getInt("cmd");
			Message msg2 = null;
			List<NameValuePair> params = null;
			Bundle b = null;
			switch (cmd) {
			// Asks the server for update info, sending only the app key.
			case 21:
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 21);
				b.putString("url", AppConfig.serverUrl + "/app/update/checkUpdate");

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("appKey",
						OfflineDataLoader.appKey));

				// The parameter list is wrapped as the sole element, which is the shape that reply
				// cases mirror when they read index 0.
				ArrayList parcels = new ArrayList();
				parcels.add(params);

				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 22:// 检测更新请求
				ArrayList lastDatas = bundle
						.getParcelableArrayList("list");
				// getInt gives 0 when "net_error" is absent, so only an explicit -1 takes the
				// early error reply.
				Integer errcode = bundle.getInt("net_error");
				if (errcode != null) {
					if (errcode == -1) {
						msg2 = uiHandler.obtainMessage();
						b = new Bundle();
						b.putInt("cmd", 22);
						b.putString("Error", "-1");
						msg2.setData(b);
						msg2.sendToTarget();
						return;
					}
				}

				JSONObject info = (JSONObject) lastDatas.get(0);
				if (info != null) {
					int res = parser.parseUpdateInfo(info);
					// -100 from parseUpdateInfo is passed to the UI as its own error text. Other
					// negatives also copy the server's "status" and "msg", and zero or above sends
					// cmd 22 with no "Error" key.
					if (res == -100) {
						msg2 = uiHandler.obtainMessage();
						b = new Bundle();
						b.putInt("cmd", 22);
						b.putString("Error", "-100");
						msg2.setData(b);
						msg2.sendToTarget();
						return;
					} else if (res < 0) {
						// If either JSON key is missing, the JSONException is caught and the UI
						// gets no message for this reply.
						try {
							String value = info.getString("status");
							String response_msg = info.getString("msg");
							msg2 = uiHandler.obtainMessage();
							b = new Bundle();
							b.putInt("cmd", 22);
							b.putString("Error", "-1");
							b.putString("status", value);
							b.putString("response_msg", response_msg);
							msg2.setData(b);
							msg2.sendToTarget();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						msg2 = uiHandler.obtainMessage();
						b = new Bundle();
						b.putInt("cmd", 22);
						msg2.setData(b);
						msg2.sendToTarget();
					}

				}
				break;
			// Relogin sends the stored user name and refresh token.
			case 42:
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 42);
				b.putString("url", AppConfig.serverUrl + "/app/do/relogin");

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uname",
						OfflineDataLoader.loggedInUserName));
				params.add(new BasicNameValuePair("refresh_token",
						OfflineDataLoader.refreshToken));

				parcels = new ArrayList();
				parcels.add(params);

				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 43:
				JSONObject info2 = (JSONObject) bundle
						.getParcelableArrayList("list").get(0);
				if (info2 != null) {
					int err;
					b = new Bundle();
					err = parser.parseAccessToken(info2);
					// A result of -2 or lower clears the cached user name and access token and
					// flags "relogin". The UI gets cmd 43 either way.
					if (err <= -2) {
						OfflineDataLoader.loggedInUserName = null;
						OfflineDataLoader.accessToken = null;
						b.putString("warning", "relogin");
					}
					msg2 = uiHandler.obtainMessage();
					b.putInt("cmd", 43);
					msg2.setData(b);
					msg2.sendToTarget();
				}

				break;
			case 45:
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 45);
				b.putString("url", AppConfig.serverUrl
						+ "/app/do/getMobileTheme?type=default&client=2");
				msg2.setData(b);
				msg2.sendToTarget();
				break;

			case 46:
				ArrayList datas1 = bundle
						.getParcelableArrayList("list");
				if (datas1 != null) {
					JSONObject themesASJson = (JSONObject) datas1.get(0);
					if (themesASJson != null) {
						parser.parseHomeTheme(themesASJson);
						msg2 = uiHandler.obtainMessage();
						b = new Bundle();
						b.putInt("cmd", 46);
						msg2.setData(b);
						msg2.sendToTarget();
					}
				}
				break;

			case 25:
				String Act = bundle.getString("do");
				int Type = bundle.getInt("type");
				String scenic_ID = bundle.getString("Scenic_ID");

				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 25);
				b.putString("url", AppConfig.serverUrl + "/app/do/addinfo");

				params = new ArrayList<NameValuePair>();
				// The access token is only sent when one is held, so an anonymous request still
				// carries do, querys[id] and querys[type].
				if (OfflineDataLoader.accessToken != null)
					params.add(new BasicNameValuePair("access_token",
							OfflineDataLoader.accessToken));
				params.add(new BasicNameValuePair("do", Act));
				params.add(new BasicNameValuePair("querys[id]", scenic_ID));
				params.add(new BasicNameValuePair("querys[type]", String
						.valueOf(Type)));

				parcels = new ArrayList();
				parcels.add(params);

				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 32:
				info = (JSONObject) bundle.getParcelableArrayList("list").get(0);
				if (info != null) {
					// The parser's result is not used, and the UI is not told.
					parser.parseEmptyResult(info);
				}
				break;
			case 67:
				scenic_ID = bundle.getString("Scenic_ID");
				parcels = bundle.getParcelableArrayList("list");
				lastDatas = parcels;
				info = (JSONObject) lastDatas.get(0);
				if (info != null) {
					// The parser's return value goes to the UI unchanged as "rt_code", together
					// with the Scenic_ID that came in.
					int result = parser.parseScenicOutline(info, scenic_ID);

					msg2 = uiHandler.obtainMessage();
					b = new Bundle();
					b.putInt("cmd", 67);
					b.putString("Scenic_ID", scenic_ID);
					b.putInt("rt_code", result);
					msg2.setData(b);
					msg2.sendToTarget();
				}
				break;
			case 59:
				String key1 = bundle.getString("querys");
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 59);
				b.putString("url", AppConfig.serverUrl + "/app/do/Search");

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("querys", key1));
				// Search sends the query text, a fixed aim of "1", and the device's current
				// latitude and longitude.
				params.add(new BasicNameValuePair("aim", "1"));
				params.add(new BasicNameValuePair("latitude",
						String.valueOf(BrivatecApp.currentLatitude)));
				params.add(new BasicNameValuePair("longitude",
						String.valueOf(BrivatecApp.currentLongitude)));

				parcels = new ArrayList();
				parcels.add(params);

				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 60:
				info = (JSONObject) bundle.getParcelableArrayList("list").get(0);
				if (info != null) {
					parser.parseCityList(info);
					msg2 = uiHandler.obtainMessage();
					b = new Bundle();
					b.putInt("cmd", 60);
					msg2.setData(b);
					msg2.sendToTarget();
				}
				break;
			case 61:
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 61);
				b.putString("url", AppConfig.serverUrl + "/app/do/getCityList");

				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 58:
				info = (JSONObject) bundle.getParcelableArrayList("list").get(0);
				if (info != null) {
					parser.parseScenicList(info);
					msg2 = uiHandler.obtainMessage();
					b = new Bundle();
					// The UI is told with code 112, the same code case 112 sends, and the image
					// load starts after that message is posted.
					b.putInt("cmd", 112);
					msg2.setData(b);
					msg2.sendToTarget();
					session.loadImages();
				}
				break;
			case 64:
				// Stores the chosen id as the current city before requesting that city's spot
				// list.
				String cityID = OfflineDataLoader.currentCity = bundle
						.getString("Scenic_ID");
				// 根据cityid 获取景点列表
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 64);
				b.putString("url", AppConfig.serverUrl + "/app/do/getSpots");

				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", cityID));

				parcels = new ArrayList();
				parcels.add(params);

				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 65:
				parcels = bundle.getParcelableArrayList("list");

				info = (JSONObject) parcels.get(0);
				if (info != null) {
					parser.parseRouteSpots(info);
				}
				break;
			case 66:
				scenic_ID = bundle.getString("Scenic_ID");

				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 66);
				b.putString("url", AppConfig.serverUrl + "/app/do/getOfflineData");
				// Scenic_ID is copied into the request bundle as well as the parameters.
				b.putString("Scenic_ID", scenic_ID);
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("id", scenic_ID));

				parcels = new ArrayList();
				parcels.add(params);

				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();

				break;

			// Parses the city's place list, then sends one getSpots request per entry of
			// OfflineDataLoader.imageTasks as read after session.loadImages() returns. For
			// example, three entries yield three cmd 101 requests and then one closing marker.
			case 104:
				info = (JSONObject) bundle.getParcelableArrayList("list").get(0);
				if (info != null) {
					parser.parseCityScenicList(info);

					session.loadImages();

					// Every request carries cmd 101 and differs only in the id parameter.
					for (int i = 0;i<OfflineDataLoader.imageTasks.size();i++){
					ScenicSpot scenic = OfflineDataLoader.imageTasks.get(i);
					msg2 = dataHandler.obtainMessage();
					b = new Bundle();
					b.putInt("cmd", 101);
					b.putString("url", AppConfig.serverUrl + "/app/do/getSpots");

					params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("id", String
							.valueOf(scenic.id)));

					parcels = new ArrayList();
					parcels.add(params);

					b.putParcelableArrayList("list", parcels);
					msg2.setData(b);
					msg2.sendToTarget();
					
					}
					
					// 发完最后一条消息
					msg2 = dataHandler.obtainMessage();
					// The closing marker has no url and a literal "null" Scenic_ID. Since every
					// one of these messages goes to the same handler without delay, it is queued
					// after all the spot requests.
					b = new Bundle();
					b.putInt("cmd", 101);
					b.putString("is_last", "yes");
					b.putString("Scenic_ID", "null");
					msg2.setData(b);
					msg2.sendToTarget();
				}
				break;
			case 102:
				// An is_last bundle carries no list, so it must be checked before one is read. It
				// tells the UI 104 and calls loadIntros.
				if (bundle.getString("is_last") != null) {
					msg2 = uiHandler.obtainMessage();
					b = new Bundle();
					b.putInt("cmd", 104);
					msg2.setData(b);
					msg2.sendToTarget();
					session.loadIntros();
					break;
				}
				// Each ordinary reply adds one spot list via parseSpotList, with no UI message
				// until the closing marker arrives.
				info = (JSONObject) bundle.getParcelableArrayList("list").get(0);
				if (info != null) {
					parser.parseSpotList(info);
				}
				break;
			case 112:
				info = (JSONObject) bundle.getParcelableArrayList("list").get(0);
				if (info != null) {
					// Unlike case 58, this parses with parseCityScenicList, though it sends the UI
					// the same code 112 and then loads images.
					parser.parseCityScenicList(info);
					msg2 = uiHandler.obtainMessage();
					b = new Bundle();
					b.putInt("cmd", 112);
					msg2.setData(b);
					msg2.sendToTarget();
					session.loadImages();
				}
				break;

			case 103:
				ArrayList ids = bundle
						.getParcelableArrayList("list");
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				// The incoming list is forwarded unchanged as the request parameters, under code
				// 105 rather than 103.
				b.putInt("cmd", 105);
				b.putString("url", AppConfig.serverUrl + "/app/do/meguidevoice");
				b.putParcelableArrayList("list", ids);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 105:
				// Builds the same voice request from the current coordinates instead of a supplied
				// list.
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 105);
				b.putString("url", AppConfig.serverUrl + "/app/do/meguidevoice");
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("latitude", Double
						.toString(BrivatecApp.currentLatitude)));
				params.add(new BasicNameValuePair("longitude", Double
						.toString(BrivatecApp.currentLongitude)));
				// CityID is omitted when defaultCityId is null, empty or the literal text "null".
				if (OfflineDataLoader.defaultCityId != null
						&& !OfflineDataLoader.defaultCityId.equals("")
						&& !OfflineDataLoader.defaultCityId.equals("null"))
					params.add(new BasicNameValuePair("CityID",
							OfflineDataLoader.defaultCityId));
				parcels = new ArrayList();
				parcels.add(params);
				b.putParcelableArrayList("list", parcels);
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 68:
				msg2 = dataHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 68);
				b.putString("url", AppConfig.serverUrl + "/app/do/getVoiceList");
				msg2.setData(b);
				msg2.sendToTarget();
				break;
			case 69:
				parcels = bundle.getParcelableArrayList("list");
				// The parsed voice list goes only to the parser, and the UI is not messaged.
				JSONObject obj = (JSONObject) parcels.get(0);
				if (obj != null) {
					parser.parseVoiceList(obj);
				}
				break;

			case 55:
				// Starting a download sets the UI progress to 5, the base that case 56 adds to.
				parser.startScenicDownload(bundle.getString("Scenic_ID"));

				msg2 = uiHandler.obtainMessage();
				b = new Bundle();
				b.putInt("cmd", 47);
				b.putInt("offline_get_progress", 5);

				msg2.setData(b);
				msg2.sendToTarget();
				break;

			case 56:
				String scenic_id = bundle.getString("Scenic_ID");
				String filepath = bundle.getString("local_filename");
				String finish3 = bundle.getString("is_last");
				ScenicSpot s2 = null;
				// A null filename or the ":ERR" marker skips all handling, so no progress or
				// result is reported.
				if (filepath != null && !filepath.equals(":ERR")) {
					if (finish3 == null) { //not finish
						// Files whose path contains "scenic" are kept as is, and all others are
						// unzipped.
						if (filepath.contains("scenic")) {// 不需要解压

						} else {// 是zip文件，需要解压
							// Unzips next to the archive: "/d/pkg/a.zip" unzips into "/d/pkg". An
							// unzip failure is only printed, and progress is still reported.
							String path = filepath.substring(0, filepath
									.lastIndexOf(File.separatorChar));
							try {
								ZipUtils.unzipFolder(filepath, path);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						int totalp = bundle.getInt("Total_Progress");
						int curp = bundle.getInt("current_Progress");
						// Maps download progress into the band after the initial 5. For example, 3
						// of 6 gives (int)(70.0*3/6)+5 = 40, and 6 of 6 gives 75, leaving the rest
						// for the final 100.
						int vv = (int) (70.0 * curp / totalp) + 5;
						Message msg12 = uiHandler.obtainMessage();
						Bundle b12 = new Bundle();
						b12.putInt("cmd", 47);
						b12.putInt("offline_get_progress", vv);
						msg12.setData(b12);
						msg12.sendToTarget();
					} else {//finish
						// Finds the task whose numeric id equals scenic_id. If imageTasks is not
						// empty, a non-numeric id makes Integer.valueOf throw
						// NumberFormatException.
						for (int i = 0; i < OfflineDataLoader.imageTasks
								.size(); i++) {
							if (OfflineDataLoader.imageTasks.get(i).id == Integer
									.valueOf(scenic_id)) {
								s2 = OfflineDataLoader.imageTasks.get(i);
								break;
							}
						}

						// With no matching task, the finish is silent, and the UI gets neither a
						// result nor 100.
						if (s2 != null) {

							// A 0 from loadOfflinePackage reports cmd 56, and anything else
							// reports cmd 54. Both then set progress to 100.
							if (parser.loadOfflinePackage(scenic_id) == 0) {
								msg2 = uiHandler.obtainMessage();
								b = new Bundle();
								b.putInt("cmd", 56);
								b.putString("Scenic_ID", scenic_id);
								msg2.setData(b);
								msg2.sendToTarget();
								Message msg5 = uiHandler.obtainMessage();
								Bundle b5 = new Bundle();
								b5.putInt("cmd", 47);
								b5.putInt("offline_get_progress", 100);
								msg5.setData(b5);
								msg5.sendToTarget();
							} else {
								msg2 = uiHandler.obtainMessage();
								b = new Bundle();
								b.putInt("cmd", 54);
								b.putString("Scenic_ID", scenic_id);
								msg2.setData(b);
								msg2.sendToTarget();
								Message msg5 = uiHandler.obtainMessage();
								Bundle b5 = new Bundle();
								b5.putInt("cmd", 47);
								b5.putInt("offline_get_progress", 100);
								msg5.setData(b5);
								msg5.sendToTarget();
							}
						}
					}
				}
				break;

			case 115:
				// The index is passed through to parseSpotDetail unchanged, and the UI is not
				// messaged here.
				int index = bundle.getInt("index");
				JSONObject secTemp = (JSONObject) bundle
						.getParcelableArrayList("list").get(0);
				if (secTemp != null) {
					parser.parseSpotDetail(secTemp, index);
				}
				break;
			case 52:
				
				 // Needs no bundle data beyond the code itself.
				 parser.scanOfflineFiles();
				
				break;
			default:
				break;
			}
		}
	}
}
