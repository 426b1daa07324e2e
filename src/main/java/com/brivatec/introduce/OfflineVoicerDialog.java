/*
 * Lists the entries of the shared voicer list through its adapter, and each entry's selected flag
 * holds its tick, not the dialog. The constructor builds the adapter, onCreate inflates the layout
 * and wires the list and both buttons, and onStart refreshes the rows each time the dialog shows.
 * Enter dismisses and then notifies the callback; cancel only dismisses.
 */
package com.brivatec.introduce;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.brivatec.meguide.R;

/**
 * Lets the user tick entries of OfflineDataLoader.voicerList. Confirming notifies the optional
 * callback.
 */
public final class OfflineVoicerDialog extends Dialog
{
	Context context;
	OfflineVoicerListAdapter adapter = null;
	ListView listView = null;
	OfflineVoicerCallback callback = null;
	private boolean initialized = false;
	private View.OnClickListener enterListener = new OfflineVoicerEnterListener(this);
	private View.OnClickListener cancelListener = new OfflineVoicerCancelListener(this);

	public OfflineVoicerDialog(Context paramContext, OfflineVoicerCallback paramOfflineVoicerCallback)
	{
		super(paramContext, R.style.VoicerDialogStyle);
		this.context = paramContext;
		this.initialized = true;
		this.callback = paramOfflineVoicerCallback;
		// This runs before onCreate, so the listView passed here is still null. Rows reach the
		// screen through setAdapter in onCreate.
		this.adapter = new OfflineVoicerListAdapter(this.context, this.listView);
	}

	protected final void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.iflytek_voicer_offline_dlg);
		this.listView = ((ListView)findViewById(R.id.iflytek_voicer_dlg_list));
		this.listView.setAdapter(this.adapter);
		Button enterButton = (Button)findViewById(R.id.iflytek_voicer_dlg_enter_button);
		enterButton.setOnClickListener(this.enterListener);
		Button cancelButton = (Button)findViewById(R.id.iflytek_voicer_dlg_cancel_button);
		cancelButton.setOnClickListener(this.cancelListener);
	}

	protected final void onStart()
	{
		super.onStart();
		// Rebinds the rows every time the dialog shows, picking up selection changes made to
		// voicerList in the meantime.
		this.adapter.notifyDataSetChanged();
	}
}
