package com.iflytek.extend;

import android.widget.Toast;

import com.brivatec.meguide.BrivatecApp;

/**
 * 用于显示信息
 * 
 */
class ShowTipRunnable implements Runnable
{
	final iFlyTekTtsCtrlThread controlThread;
	private final String message;

	ShowTipRunnable(iFlyTekTtsCtrlThread controlThread, String message)
	{
		this.controlThread = controlThread;
		this.message = message;
	}

	@Override
	public void run()
	{
		// Runs on the UI handler's thread. The toast appears only after BrivatecApp reports it is
		// initialized.
		if (BrivatecApp.initialized)
		{
			Toast.makeText(iFlyTekTtsCtrlThread.mActivity, message, Toast.LENGTH_SHORT).show();
		}
	}
}
