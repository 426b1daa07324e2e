/*
 * Callback for login outcomes: an error text, cancellation, or a plain message.
 */
package com.brivatec.users;

public interface LoginListener {

	public void onError(String error);
	public void onCancel();
	public void showMessage(String message);
}
