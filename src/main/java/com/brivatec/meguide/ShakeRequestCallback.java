/*
 * On a shake, calls the activity's startShake, stops shake detection and sends a message to
 * activity.handler whose bundle holds cmd 7, the shake URL and a parameter list with type=1.
 */
package com.brivatec.meguide;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.brivatec.cache.AppConfig;

/**
 * 摇动请求回调程序
 * 
 *
 */
final class ShakeRequestCallback implements ShakeCallback {
	final ShakeActivity activity;
	/**
	 * 构造函数
	 * @param la
	 */
	ShakeRequestCallback(ShakeActivity la) {
		this.activity = la;
	}

	/**
	 * 摇动执行后回调函数
	 */
	@Override
	public final void onShake() {
		activity.startShake();
		// 停止监听加速器事件
		activity.shakeHelper.unregister();
		//摇动请求数据
		Message singleMessage = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("cmd", 7);
		bundle.putString("url", AppConfig.baseUrl + "/meguide/shake");
		List<BasicNameValuePair> singleParams = new ArrayList<BasicNameValuePair>();
		singleParams.add(new BasicNameValuePair("type", "1"));

		// The parameter list travels as the only element of the "list" parcelable array.
		ArrayList arrayList = new ArrayList();
		arrayList.add(singleParams);
		bundle.putParcelableArrayList("list", arrayList);

		singleMessage.setData(bundle);
		singleMessage.sendToTarget();
	}

}
