/*
 * Click handler that switches a FileDialog to its select layout.
 */
package com.brivatec.media;

import android.view.View;

final class NavigateClickListener implements android.view.View.OnClickListener {

	NavigateClickListener(FileDialog filedialog) {
		dialog = filedialog;
	}

	public final void onClick(View view) {
		dialog.showSelectLayout(view);
	}

	final FileDialog dialog;
}
