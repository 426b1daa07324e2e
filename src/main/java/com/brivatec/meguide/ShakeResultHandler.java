/*
 * Handles messages whose bundle has cmd 8 and carries the shake request's result. A network error,
 * or a status other than "0000", resets the screen to the shake image, cancels vibration and
 * registers detection again. On success, the title and full image address go into ShakeActivity's
 * static fields and an ImageDownloadThread starts. Other cmd values are ignored.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivatec.cache.AppConfig;

public final class ShakeResultHandler extends Handler {
	/*
	 * 外部同类对象
	 */
	final ShakeActivity activity;
	
	/**
	 * 构造函数
	 * @param la
	 */
    public ShakeResultHandler(ShakeActivity la) {
		this.activity = la;
	}

	/*
	 * 消息处理函数
	 */
	@Override
	public final void handleMessage(Message msg) {
		JSONObject jsonObject = null;
		JSONObject response = null;
		String status = null;
		Bundle bundle = msg.getData();
		// A bundle without cmd yields 0, which matches no case.
		int cmd = bundle.getInt("cmd");
		switch (cmd) {
		/*
		 * 摇动请求返回结果
		 */
		case 8:
			// Element 0 of this list is read below as the response's JSONObject.
			ArrayList list = bundle.getParcelableArrayList("list");
			// 获得网络请求是否有错误
			Integer error = bundle.getInt("net_error");
			/**
			 * 请求出现异常
			 */
			if (error != null && error.intValue() == -1) {
				ShakeActivity.shakeImageUrl = null;
				activity.titleView.setText("");
				activity.shakeImage.setVisibility(View.VISIBLE);
				activity.shakeImageContent.setVisibility(View.INVISIBLE);
				activity.vibrator.cancel();
				activity.shakeHelper.register();
				return;
			}

			jsonObject = (JSONObject) list.get(0);

			try {
				// Each field is read in its own try block, so a missing field leaves its variable
				// null without skipping the others.
				status = jsonObject.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				response = jsonObject.getJSONObject("response");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (status != null && status.equals("0000")) {// 请求成功
				if (response != null) {
					// 获得结果中的标题
					try {
						ShakeActivity.shakeTitle = response.getString("title");
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing title leaves shakeTitle null, so the display step keeps the
						// current title text.
						ShakeActivity.shakeTitle = null;
					}

					try {
						ShakeActivity.shakeImageUrl = response.getString("img_url");
						// img_url is joined onto the base address; for example, "/img/a.jpg"
						// becomes AppConfig.baseUrl + "/img/a.jpg".
						ShakeActivity.shakeImageUrl = AppConfig.baseUrl + ShakeActivity.shakeImageUrl;
					} catch (JSONException e) {
						e.printStackTrace();
						ShakeActivity.shakeImageUrl = null;
						activity.titleView.setText("");
						activity.shakeImage.setVisibility(View.VISIBLE);
						activity.shakeImageContent.setVisibility(View.INVISIBLE);
						activity.vibrator.cancel();
						// 重新获得监听
						activity.shakeHelper.register();
						return;
					}

					// The thread gets this handler so the later display task can reach the
					// activity's views.
					ImageDownloadThread t = new ImageDownloadThread(this);// 新建线程

					t.start();
					// Vibration stops and detection resumes as soon as the download starts, not
					// when it ends.
					activity.vibrator.cancel();
					// 重新获得监听
					activity.shakeHelper.register();

				}
			} else {
				// Any other status, including a missing one, takes this reset path.
				ShakeActivity.shakeImageUrl = null;
				activity.titleView.setText("");
				activity.shakeImage.setVisibility(View.VISIBLE);
				activity.shakeImageContent.setVisibility(View.INVISIBLE);
				activity.vibrator.cancel();
				// 重新获得监听
				activity.shakeHelper.register();
			}
			break;
		}
	}
}
