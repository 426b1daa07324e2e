/*
 * Generic callback for an operation's error, cancellation or informational message.
 */
package com.brivatec.users;

public interface ResultCallback {

	public void onError(String error);
	public void onCancel();
	public void showMessage(String message);
}
