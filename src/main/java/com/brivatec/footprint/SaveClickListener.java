/*
 * Starts a save by showing an indeterminate, non-cancelable progress dialog kept in the activity's
 * static progressDialog field, then begins uploading pending images. EditHandler later dismisses
 * that dialog when a step fails or the save completes.
 */
package com.brivatec.footprint;

import android.app.ProgressDialog;
import android.view.View;

final class SaveClickListener implements View.OnClickListener
{
	final MeGuideFootprintEditActivity activity;

	SaveClickListener(MeGuideFootprintEditActivity parent){
		activity = parent;
	}
	
	@Override
	public final void onClick(View v)
	{
		MeGuideFootprintEditActivity.progressDialog = ProgressDialog.show(activity, "保存中...", "请等待...", true, false);
		activity.uploadPendingImages();
	}
}
