/*
 * Positive-button handler of the birthday dialog. It reads the picker's date, writes it as a
 * year-month-day string into the birthday field and the activity's default birthday, gives the
 * field focus, then dismisses the dialog.
 */
package com.brivatec.users;

import android.content.DialogInterface;

final class BirthdayConfirmListener implements DialogInterface.OnClickListener {
	final BirthdayDialogBuilder dialog;
	BirthdayConfirmListener(BirthdayDialogBuilder dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		StringBuffer bufDateTime = new StringBuffer();
		// DatePicker months are zero-based, so the +1 is required. For example, year 2000, month
		// 0, day 5 becomes "2000-01-05", the same pattern prepareView parses back.
		bufDateTime.append(String.format("%d-%02d-%02d",
				dialog.datePicker.getYear(),
				dialog.datePicker.getMonth() + 1,
				dialog.datePicker.getDayOfMonth()));
		dialog.activity.birthdayEdit.setText(bufDateTime);
		dialog.activity.birthdayEdit.requestFocus();
		dialog.activity.defaultBirthday = bufDateTime.toString();
		dialogInterface.dismiss();
	}
	
}
