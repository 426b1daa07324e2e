/*
 * Turns one command message into one network call on the loader, then answers the UI handler with
 * a new message that carries a reply code. dispatchMessage reads the request code from the "cmd"
 * int in the message's data bundle. It pulls the url and, in most cases, a parameter list stored
 * as the first element of the "list" array, then calls postForm, loadData, uploadFile, downloadZip
 * or downloadFile on the shared loader. Each reply is taken from handler.obtainMessage, filled
 * with a fresh Bundle and posted with sendToTarget, so the UI side receives it on the handler's
 * own thread. Codes 95 and 96 make no network call and only relabel a JSON object already in the
 * bundle. Codes 55, 101 and 125 also accept a closing marker that ends a batch.
 */
package com.brivatec.loader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs network commands for a loader and posts each result to a UI handler. A request code N
 * replies with its own code, usually N+1, with these exceptions: 9 to 16, 25 to 32, 59 to 58, 61 to
 * 60, 105 to 112, 114 to 113, 116 to 115 and 124 to 123. A successful JSON result travels as the only
 * element of the "list" parcelable array.
 */
public final class AsyncLoaderHandler {
	/**
	 * Used as the tag for the Log.i call in case 96 and as the suffix of the message in the
	 * exception raised when no UI handler is set.
	 */
	private static String logTag = "AsyncDataLoaderHandlerParse";
	
	/**
	 * Makes every network call. It is set once by the constructor, and case 61 changes its refresh
	 * and memory-cache flags for the length of one load.
	 */
	private NetDataLoader	loader 	= null;
	/**
	 * Receives every reply. When it is null, dispatchMessage posts nothing and returns early.
	 */
	private Handler 		handler = null;
	
	/**
	 * Keeps both references as given. Neither is checked here, so a null handler is only noticed
	 * when a message is dispatched.
	 */
	public AsyncLoaderHandler(NetDataLoader loader, Handler handler) {
		this.loader 			= loader;		
		this.handler 			= handler;
	}
	
	//解析数据的方法
	public final void dispatchMessage(Message msg) {
		// Bundle.getInt gives 0 when "cmd" is missing, and 0 matches no case below, so such a
		// message falls through to default and is ignored.
		Bundle b = msg.getData();
		int cmd = b.getInt("cmd");

		// 异常处理 判断数据解析的Hanlder对象是否为空
		if (handler == null) {
			// The exception is thrown and caught on the spot only to print its stack trace, with
			// the loader's name and the tag as its message. It never leaves this method, and the
			// return below drops the request without any reply.
			try {
				throw new UiHandlerNullException(loader.getName() + logTag);
			} catch (UiHandlerNullException e) {
				e.printStackTrace();
			}
			return;
		}

		// Each case reads its own inputs from b, makes at most one network call and posts at most
		// one reply. Cases without an else branch post nothing when the loader returns null, so in
		// those cases the receiver gets no answer at all.
		switch (cmd) {
			case 7: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					// The parameters arrive as the first element of the "list" array. The bundle
					// must hold that key with at least one element, or this lookup throws out of
					// dispatchMessage before any reply is sent.
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						// A successful post answers with code 8 and wraps the JSON result in a
						// one-element list, the shape that every JSON reply in this method uses.
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 8);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						// On a null result the same reply code is sent with "net_error" set to -1
						// and no "list". The receiver therefore tells failure apart by that key,
						// not by the code.
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 8);
						bundle.putInt("net_error", -1);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			case 9: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// Key of the file to upload. This command passes null as the fourth argument
					// of uploadFile, while case 125 passes its type string there.
					String key = b.getString("file");

					JSONObject jSONObject = loader.uploadFile(url, param, key, null);

					if (jSONObject != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 16);
						ArrayList list = new ArrayList();
						list.add(jSONObject);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						// A failed upload is reported like a failed form post, with net_error -1
						// under the same reply code.
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 16);
						bundle.putInt("net_error", -1);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Same flow as case 7, with reply code 18. The url and parameters come from the same
			// keys.
			case 17: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 18);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 18);
						bundle.putInt("net_error", -1);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Same flow as case 7. It replies with 20 on success and with 20 plus net_error -1 on
			// a null result.
			case 19: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 20);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 20);
						bundle.putInt("net_error", -1);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Same flow as case 7, with reply code 22 in both branches.
			case 21: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 22);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 22);
						bundle.putInt("net_error", -1);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			case 23: {
					// UI传过来的URL
					String url = b.getString("url");
					// thirdType is read before the network call so it can be echoed into both the
					// success and the failure reply, which lets the receiver match the answer to
					// the value it sent.
					int thirdType = b.getInt("thirdType");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 24);
						bundle.putInt("thirdType", thirdType);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 24);
						bundle.putInt("net_error", -1);
						bundle.putInt("thirdType", thirdType);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Unlike case 7 there is no else branch, so a null result from postForm produces no
			// reply at all.
			case 25: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 32);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Posts with the given list and answers 43 only on success. A null result is dropped
			// silently.
			case 42: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 执行访问的方法，传入URL和参数
					JSONObject jsonPostform = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 43);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Reads only the url, so no "list" key is needed, and postForm receives a null
			// parameter list.
			case 45: {
					// UI传过来的URL
					String url = b.getString("url");

					// 执行访问的方法，只传入URL
					JSONObject jsonPostform = loader.postForm(url, (List) null);
					// json封包，并转发到handler线程
					if (jsonPostform != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 46);
						ArrayList list = new ArrayList();
						list.add(jsonPostform);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 46);
						bundle.putInt("net_error", -1);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// A message with any non-null "is_last" string ends a zip batch. Any other message
			// downloads one zip and reports it.
			case 55: {
					// Only the presence of the key is checked. Its value is never read.
					if (b.getString("is_last") != null) {//是否是最后一条
						// 所有记录都请求完毕，发送is_last标识给handler线程
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						// is_last goes back as the fixed string "true" whatever value arrived.
						bundle.putString("is_last", "true");
						bundle.putString("Scenic_ID", b.getString("Scenic_ID"));
						bundle.putInt("cmd", 56);
						// The end of the batch is signalled by the fixed text ":OK" in
						// local_filename, the slot that otherwise holds a downloaded name or
						// ":ERR". No progress values are included in this reply.
						bundle.putString("local_filename", ":OK");
						m.setData(bundle);
						m.sendToTarget();
					} else {
						// UI传过来的URL
						final String url = b.getString("url");

						// zip文件的前缀
						final String prefix = b.getString("local_prefix");

						final String filename = b.getString("filename");
						
						b.getString("reseed");
						
						// Scenic_ID is echoed into every reply of this case, including the closing
						// one, so the receiver can tie each result to its batch.
						final String Scenic_ID = b.getString("Scenic_ID");
						
						// Both progress counters come from the request. getInt yields 0 for a
						// missing key.
						int Total_Progress = b.getInt("Total_Progress");
						int current_Progress = b.getInt("current_Progress");

						// 执行访问的方法，传入filename和prefix参数
						String tmpFilenames = loader.downloadZip(url, prefix, filename);
						// json封包，并转发到handler线程
						if (tmpFilenames == null) {
							Message m = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("Scenic_ID", Scenic_ID);
							bundle.putInt("cmd", 56);
							// A failed download reports ":ERR" and leaves out both progress
							// values, so a receiver that reads them gets Bundle's default of 0.
							bundle.putString("local_filename", ":ERR");
							m.setData(bundle);
							m.sendToTarget();
						} else {
							Message m = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putString("Scenic_ID", Scenic_ID);
							bundle.putInt("cmd", 56);
							bundle.putString("local_filename", tmpFilenames);
							bundle.putInt("Total_Progress", Total_Progress);
							// Advances progress by 2 for each finished zip before sending it back.
							// A request with current_Progress 4 and Total_Progress 20 answers with
							// 6 and 20. The new value is not stored here, so the next request has
							// to carry it for the count to keep growing.
							current_Progress += 2;
							bundle.putInt("current_Progress", current_Progress);
							m.setData(bundle);
							m.sendToTarget();
						}
					}
				}
				break;
			// Uses loadData rather than postForm. It passes its own code 59 as the third argument
			// and -1 as the fourth, the value used by every loadData call except those in cases
			// 114 and 116.
			case 59: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 59, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						// Nothing is posted when loadData returns null. There is no net_error
						// reply for this code.
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 58);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			case 61: {
					// UI传过来的URL
					String url = b.getString("url");

					JSONObject temp = null;
					// Both flags are saved first, so the override below lasts for this one load
					// only.
					boolean alwaysRefresh = loader.isAlwaysRefresh();
					boolean cacheInMemory = loader.isCacheInMemory();
					// Forces this one load to skip always-refresh and to cache in memory, whatever
					// the loader was set to before.
					loader.setAlwaysRefresh(false);
					loader.setCacheInMemory(true);
					// 执行访问的方法，只传入URL
					temp = loader.loadData(url, null, 61, -1);
					// The flags are restored right after loadData and before the reply is built,
					// so later commands on this loader run with the earlier settings again.
					loader.setAlwaysRefresh(alwaysRefresh);
					loader.setCacheInMemory(cacheInMemory);
					// json封包，并转发到handler线程
					if (temp != null) {
						// As in case 59, a null result produces no reply.
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 60);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Same as case 59 except for the code passed to loadData and the reply code 65.
			case 64: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 64, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 65);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Posts a form rather than loading data, and echoes Scenic_ID into the reply. No reply
			// is sent when postForm returns null.
			case 66: {
					// UI传过来的URL
					String url = b.getString("url");
					String Scenic_ID = b.getString("Scenic_ID");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 67);
						bundle.putString("Scenic_ID", Scenic_ID);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Loads by url alone, passing a null parameter list and code 68 to loadData. No "list"
			// key is read.
			case 68: {
					// UI传过来的URL
					String url = b.getString("url");

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，只传入URL
					temp = loader.loadData(url, null, 68, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 69);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Relays a JSON object already held in the bundle, without any network call. Only
			// subcmd 125 is given a reply code, 126.
			case 95:
				{
					int subcmd = b.getInt("subcmd");
					// 已取得的json对象，直接转发
					JSONObject temp = (JSONObject) b.getParcelableArrayList("list").get(0);
					// json封包，并转发到handler线程
					if (temp != null) {
						// For any other subcmd the reply is still posted but carries no "cmd" key,
						// so a receiver that reads it with getInt sees 0.
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						if (subcmd == 125) {
							bundle.putInt("cmd", 126);
						}
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Relabels an already loaded JSON object with the reply code that the network case of
			// the same number sends. The receiver therefore gets the same code whether the object
			// came through this relay or from that case.
			case 96:
				{
					int subcmd = b.getInt("subcmd");
					Log.i(logTag, "MSG_DATAGETED subcmd = " + subcmd);
					// 已取得的json对象，按subcmd转发
					JSONObject temp = (JSONObject) b.getParcelableArrayList("list").get(0);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						// The subcmd tests are separate ifs, but they compare against distinct
						// values, so at most one of them sets "cmd". For example, subcmd 105
						// yields cmd 112, the code that case 105 sends. An unlisted subcmd leaves
						// "cmd" unset, and the reply still goes out.
						if (subcmd == 103) {
							bundle.putInt("cmd", 104);
						}
						if (subcmd == 101) {
							bundle.putInt("cmd", 102);
						}
						if (subcmd == 105) {
							bundle.putInt("cmd", 112);
						}
						if (subcmd == 114) {
							// For 114 and 116 the extra int is copied from the request, so the
							// reply carries the same field that cases 114 and 116 add after a
							// network load.
							bundle.putInt("quick_recommend", b.getInt("quick_recommend"));
							bundle.putInt("cmd", 113);
						}
						if (subcmd == 116) {
							bundle.putInt("index" , b.getInt("index"));
							bundle.putInt("cmd", 115);
						}
						if (subcmd == 121) {
							bundle.putInt("cmd", 122);
						}
						if (subcmd == 124) {
							bundle.putInt("cmd", 123);
						}
						if (subcmd == 61) {
							bundle.putInt("cmd", 60);
						}
						if (subcmd == 59) {
							bundle.putInt("cmd", 58);
						}
						if (subcmd == 64) {
							bundle.putInt("cmd", 65);
						}
						if (subcmd == 68) {
							bundle.putInt("cmd", 69);
						}
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Batch form of a data load. A message with a non-null "is_last" ends the batch with a
			// reply that has code 102 and is_last "true" but no "list". Any other message makes
			// one loadData call.
			case 101: {
					if (b.getString("is_last") != null) {//是否是最后一条
						// 所有记录都请求完毕，发送is_last标识给handler线程
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString("is_last", "true");
						bundle.putInt("cmd", 102);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						// UI传过来的URL
						String url = b.getString("url");
						// UI传过来的ArrayList参数集合
						ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
						List param = (List) parList.get(0);

						// 返回值初始化
						JSONObject jsonGetd = null;
						// 执行访问的方法，传入URL和参数
						jsonGetd = loader.loadData(url, param, 101, -1);
						// json封包，并转发到handler线程
						if (jsonGetd != null) {
							// The end marker and the data replies share code 102, so the receiver
							// must check is_last before reading "list".
							Message m = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putInt("cmd", 102);
							ArrayList list = new ArrayList();
							list.add(jsonGetd);
							bundle.putParcelableArrayList("list", list);
							m.setData(bundle);
							m.sendToTarget();
						}
					}
				}
				break;
			// Plain load with code 103 passed to loadData and reply 104. Nothing is posted on a
			// null result.
			case 103: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 103, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 104);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Plain load that passes 105 to loadData. Only a non-null result is answered.
			case 105: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 105, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 112);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			case 114: {
					// quick_recommend is read first because it goes into loadData as the fourth
					// argument, in place of the usual -1, and is also echoed back in the reply.
					int quickRecommend = b.getInt("quick_recommend");
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 114, quickRecommend);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("quick_recommend", quickRecommend);
						bundle.putInt("cmd", 113);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			case 116: {
					// UI传过来的URL
					String url = b.getString("url");
					// index plays the same part as quick_recommend in case 114. It is handed to
					// loadData and echoed with reply code 115.
					int index = b.getInt("index");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 116, index);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("index", index);
						bundle.putInt("cmd", 115);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Plain load with code 121 and reply 122. Nothing is posted on a null result.
			case 121: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 121, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 122);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Plain load with code 124. It replies with 123 only when loadData returns an object.
			case 124: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.loadData(url, param, 124, -1);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 123);
						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Batch upload. A request whose "lasted" string is missing or differs from "lasted"
			// uploads one file, and exactly "lasted" ends the batch.
			case 125: {
					String lasted = b.getString("lasted");
					// The null test comes first, so equals is never called on a missing value.
					if ((lasted == null) || (!lasted.equals("lasted"))) {
						// UI传过来的URL
						String url = b.getString("url");
						String type = b.getString("type");
						// arr_index and type are echoed in the reply so the receiver can match
						// each upload result to the entry it sent. A failed upload sends nothing.
						int arrIndex = b.getInt("arr_index");
						// UI传过来的ArrayList参数集合
						ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
						List param = (List) parList.get(0);
						String key = b.getString("file");
						// Unlike case 9, the type string is passed as the fourth argument of
						// uploadFile.
						JSONObject jSONObject = loader.uploadFile(url, param, key, type);

						// json封包，并转发到handler线程
						if (jSONObject != null) {
							Message m = handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putInt("cmd", 126);
							bundle.putString("type", type);
							bundle.putInt("arr_index", arrIndex);
							ArrayList list = new ArrayList();
							list.add(jSONObject);
							bundle.putParcelableArrayList("list", list);
							m.setData(bundle);
							m.sendToTarget();
						}
					} else {
						// 全部上传完毕，发送lasted标识给handler线程
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						// The closing reply uses the same code 126 as an upload result but carries
						// only the "lasted" marker and no "list".
						bundle.putString("lasted", "lasted");
						bundle.putInt("cmd", 126);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Form post with reply 128. A null result is reported as net_error -1 under the same
			// code.
			case 127: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 128);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 128);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern as case 127, with reply 130 in both branches.
			case 129: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 130);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 130);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 132 in both branches.
			case 131: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 132);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 132);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 134 in both branches.
			case 133: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 134);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 134);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 136 in both branches.
			case 135: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 136);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 136);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 138 in both branches.
			case 137: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 138);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 138);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 140 in both branches.
			case 139: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 140);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 140);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 142 in both branches.
			case 141: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 142);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 142);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Downloads one file and reports its local path instead of JSON. No "list" key is
			// read.
			case 145: {
					// UI传过来的URL
					String url = b.getString("url");

					// 图片文件名
					String filename = b.getString("filename");

					// type is read here as an int, unlike the string type of case 125, and is
					// echoed in both replies.
					int type = b.getInt("type");

					// 执行访问的方法，传入URL和filename参数
					String localFilename = loader.downloadFile(url, filename);

					// 封包，并转发到handler线程
					if (localFilename != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 146);
						bundle.putString("local_filename", localFilename);
						bundle.putInt("type", type);
						m.setData(bundle);
						m.sendToTarget();
					} else {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 146);
						// A failed download is marked with the text ":ERR" in place of a path, the
						// same marker case 55 uses, rather than with net_error.
						bundle.putString("local_filename", ":ERR");
						bundle.putInt("type", type);
						m.setData(bundle);
						m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 148 in both branches.
			case 147: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 148);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 148);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Same form-post pattern, with reply 241. Its code sits apart from the others, but the
			// handling is the same.
			case 240: {
					// UI传过来的URL
					String url = b.getString("url");
					// UI传过来的ArrayList参数集合
					ArrayList<Parcelable> parList = b.getParcelableArrayList("list");
					List param = (List) parList.get(0);

					// 返回值初始化
					JSONObject temp = null;
					// 执行访问的方法，传入URL和参数
					temp = loader.postForm(url, param);
					// json封包，并转发到handler线程
					if (temp != null) {
						Message m = handler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putInt("cmd", 241);

						ArrayList list = new ArrayList();
						list.add(temp);
						bundle.putParcelableArrayList("list", list);
						m.setData(bundle);
						m.sendToTarget();
					} else {							
						// 创建消息
						 Message m = handler.obtainMessage();
						 Bundle bundle = new Bundle();
						 bundle.putInt("cmd", 241);
						 bundle.putInt("net_error", -1);
						 m.setData(bundle);
						 m.sendToTarget();
					}
				}
				break;
			// Any other code, including 0 from a missing "cmd", is ignored with no reply and no
			// log entry.
			default:
				break;
		}
	}
}
