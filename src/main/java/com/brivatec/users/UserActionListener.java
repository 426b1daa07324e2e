package com.brivatec.users;

/**
 * Callback for a user action's error, success, back, message and dismiss events.
 */
public interface UserActionListener {

	public void onError(String message);
	public void onSuccess();
	public void onBack();
	public void showMessage(String message);
	public void onDismiss();
}
