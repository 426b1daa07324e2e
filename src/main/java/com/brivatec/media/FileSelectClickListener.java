/*
 * Click handler that returns the FileDialog's selectedFile path as RESULT_PATH with RESULT_OK and
 * closes the dialog; with no selection the click does nothing.
 */
package com.brivatec.media;

import android.app.Activity;
import android.view.View;

final class FileSelectClickListener implements android.view.View.OnClickListener {

	FileSelectClickListener(FileDialog filedialog) {
		dialog = filedialog;
	}

	public final void onClick(View view) {
		if (dialog.selectedFile != null) {
			dialog.getIntent().putExtra("RESULT_PATH", dialog.selectedFile.getPath());
			dialog.setResult(Activity.RESULT_OK, dialog.getIntent());
			dialog.finish();
		}
	}

	final FileDialog dialog;
}
