/*
 * Click handler that, when the FileDialog name field is not empty, returns RESULT_OK with
 * RESULT_PATH set to currentPath/name and closes the dialog.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class ConfirmNameClickListener implements android.view.View.OnClickListener {

	ConfirmNameClickListener(FileDialog filedialog) {
		dialog = filedialog;
	}

	public final void onClick(View view) {
		if (dialog.fileNameInput.getText().length() > 0) {
			dialog.getIntent().putExtra(
					"RESULT_PATH",
					dialog.currentPath + "/" + dialog.fileNameInput.getText());
			dialog.setResult(Activity.RESULT_OK, dialog.getIntent());
			dialog.finish();
		}
	}

	final FileDialog dialog;
}
