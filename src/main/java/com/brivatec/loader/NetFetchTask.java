/*
 * Runs one form POST on the loader's pool thread, caches the reply and forwards the parsed JSON to
 * the loader thread. Saving to disk needs a parsed object, while saving to memory follows
 * cacheInMemory. The message carries cmd, subcmd, an optional position value and a one-element
 * list holding the JSONObject. Any exception, including invalid JSON or a loopHandler not yet
 * created, is printed and no message is sent.
 */
package com.brivatec.loader;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * A Runnable class used to post a request, cache the returned text and send
 * the parsed result to the loop handler.
 */
final class NetFetchTask implements Runnable {
    final NetDataLoader owner;
    private final String url;
    /**
     * Sent as a UTF-8 form, so it is expected to hold NameValuePair entries.
     */
    private final List params;
    private final String cacheKey;
    /**
     * Holds the quick_recommend argument from loadData; it is sent only when subCmd is 116 or 114.
     */
    private final int index;
    private final int subCmd;

    /*package*/
    NetFetchTask(NetDataLoader loader, String url, List params, String cacheKey, int subCmd, int index) {
        this.owner = loader;
        this.url = url;
        this.params = params;
        this.cacheKey = cacheKey;
        this.subCmd = subCmd;
        this.index = index;
    }

    // fetch the data in a background thread and dispatch the result
    // to the loop handler
    @Override
    public final void run() {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = null;
        StringBuilder builder = new StringBuilder();
        Log.i(NetDataLoader.logTag, "HttpPost url = " + url);
        if (params != null) {
            Log.i(NetDataLoader.logTag, "HttpPost NameValuePair = " + params.toString());
        }

        try {
            HttpPost httppost = new HttpPost(url);
            if (params != null) {
                httppost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            }
            response = httpclient.execute(httppost);

            JSONObject object = null;
            // With no entity, builder stays empty and object stays null, yet a message is still
            // sent with a null element.
            if (response.getEntity() != null) {
                BufferedReader buffer = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                for (String s = buffer.readLine(); s != null; s = buffer
                        .readLine()) {
                    builder.append(s);
                }
                Log.i(NetDataLoader.logTag, "builder.toString = " + builder.toString());
                object = new JSONObject(builder.toString());
            }

            if (object != null) {
                Log.d(NetDataLoader.logTag, "成功在网上加载的" + url);
                try {
                    owner.diskCache.saveText(cacheKey, builder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This does not depend on a parsed object: the empty text left when no entity arrives
            // is stored in memory too.
            if (owner.cacheInMemory) {
                owner.saveToCache(cacheKey, builder.toString());
            }

            //发送
            Message message = NetDataLoader.loopHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 96);
            bundle.putInt("subcmd", subCmd);
            // The same index value goes under a key chosen by subCmd: "index" for 116,
            // "quick_recommend" for 114, and none otherwise.
            if (subCmd == 116) {
                bundle.putInt("index", index);
            }
            if (subCmd == 114) {
                bundle.putInt("quick_recommend", index);
            }
            ArrayList list = new ArrayList();
            list.add(object);
            bundle.putParcelableArrayList("list", list);
            message.setData(bundle);
            message.sendToTarget();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
