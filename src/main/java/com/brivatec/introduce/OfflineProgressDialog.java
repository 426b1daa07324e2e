/*
 * Shows a translucent, untitled dialog with a circular ProgressView for offline downloads. Callers
 * drive it through setProgress, and it dismisses itself near completion. progressView exists only
 * after onCreate, so show() must be called before setProgress.
 */
package com.brivatec.introduce;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivatec.meguide.R;

public final class OfflineProgressDialog extends Dialog implements View.OnClickListener{

    private Context context;
    ProgressView progressView;

	public OfflineProgressDialog(Context context) {
		super(context, R.style.RecordDialogStyle);
		this.context = context;
	}

    /**
     * Dismisses at 99 or above but still updates the view. For example, setProgress(99) hides the
     * dialog and the view shows 99. Calling it before onCreate fails because progressView is still
     * null.
     */
    public final void setProgress(int progress) {
        if (progress >= 99) {
            this.dismiss();
        }
        progressView.setProgress(progress);
    }

	@Override
	public final void onClick(View v) {

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_get_progress_dlg);

		this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

		Window win = this.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Sets the whole window to 65% opacity.
		winParams.alpha = 0.65f;
		winParams.gravity = Gravity.CENTER_VERTICAL;
        win.setAttributes(winParams);

        // Starts the view at 0 each time the dialog is created.
        progressView = (ProgressView) findViewById(R.id.circle_progressview);
        progressView.setProgress(0);
	}

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Resets progress after a restore, so no stale value is shown.
        progressView.setProgress(0);
    }

    @Override
	protected final void onStop() {
		super.onStop();
	}
}
