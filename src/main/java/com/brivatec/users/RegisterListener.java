/*
 * Callback for registration outcomes; it adds showWarning to the error, cancel and message
 * methods.
 */
package com.brivatec.users;

public interface RegisterListener {

	public void onError(String error);
	public void onCancel();
	public void showMessage(String message);
	public void showWarning(String message);
}
