/*
 * A checked exception that keeps its text in its own field and logs it under tag
 * UIHandlerNullException when printStackTrace runs.
 */
package com.brivatec.loader;

import android.util.Log;

public final class UiHandlerNullException extends Exception {
	private static String TAG = "UIHandlerNullException";
	private String message;

	public UiHandlerNullException(String msg) {
		message = msg;
	}
	
	@Override
	public final void printStackTrace() {
		super.printStackTrace();
		Log.e(TAG, message);
	}
}
