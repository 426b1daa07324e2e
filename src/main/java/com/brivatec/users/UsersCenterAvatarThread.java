/*
 * Fetches activity.avatar with a GET, decodes the response into a bitmap and posts
 * UsersCenterAvatarSetter to readyCallback. Any exception is only printed, and every path that
 * opened a connection disconnects it in finally.
 */
package com.brivatec.users;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the avatar off the UI thread and posts the decoded bitmap to the activity's
 * readyCallback handler.
 */
final class UsersCenterAvatarThread extends Thread{
	
	final UsersCenterHandler handler;
	
	UsersCenterAvatarThread(UsersCenterHandler handler){
		this.handler=handler;
	}
	
	public final void run(){
		// Does nothing here, because no Runnable was given to the Thread.
		super.run();
		
		// Sends no request when the address is null, empty or the text "null".
		if(handler.activity.avatar==null|| handler.activity.avatar.equals("")|| handler.activity.avatar.equals("null")){
			return;
		}
		String address = handler.activity.avatar;
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		try {
			final URL url = new URL(address);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Connecting and reading each time out after 10 seconds (10*1000 ms).
			urlConnection.setConnectTimeout(10*1000);
			urlConnection.setReadTimeout(10*1000);
			urlConnection.setDoInput(true);
			// Input only and no output, so this stays a plain GET.
			urlConnection.setDoOutput(false);
			in = urlConnection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			
			bitmap.getWidth();
			bitmap.getHeight();
			
			if(bitmap!=null){
				handler.activity.readyCallback.post(new UsersCenterAvatarSetter(this,bitmap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(urlConnection!=null){
				urlConnection.disconnect();
			}
		}
	}

}
