/*
 * Dialog button handler with an empty body, so the click only closes the dialog.
 */
package com.brivatec.media;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	NoOpClickListener(FileDialog filedialog) {
		dialog = filedialog;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
	}

	final FileDialog dialog;
}
