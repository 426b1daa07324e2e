/*
 * Callback with one method for each of two choices: record or library.
 */
package com.brivatec.media;

public abstract interface DialogActionListener {

	public abstract void onRecordSelected();

	public abstract void onLibrarySelected();
}
