/*
 * Click handler that switches a FileDialog to its input layout, empties fileNameInput and gives it
 * focus.
 */
package com.brivatec.media;

import android.view.View;

final class ClearInputClickListener implements android.view.View.OnClickListener {

	ClearInputClickListener(FileDialog filedialog) {
		dialog = filedialog;
	}

	public final void onClick(View view) {
		dialog.showInputLayout(view);
		dialog.fileNameInput.setText("");
		dialog.fileNameInput.requestFocus();
	}

	final FileDialog dialog;
}
