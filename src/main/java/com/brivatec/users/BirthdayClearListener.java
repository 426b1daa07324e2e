/*
 * Negative-button handler of the birthday dialog: it dismisses the dialog, then sets both the
 * activity's stored default birthday and the birthday text field to empty strings.
 */
package com.brivatec.users;

import android.content.DialogInterface;

final class BirthdayClearListener implements DialogInterface.OnClickListener {
	final BirthdayDialogBuilder dialog;
	BirthdayClearListener(BirthdayDialogBuilder dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		dialog.activity.defaultBirthday = "";
		dialog.activity.birthdayEdit.setText("");
	}
	
}
