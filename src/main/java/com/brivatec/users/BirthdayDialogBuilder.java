/*
 * Builds the date-picker dialog for the birthday field. prepareView inflates the picker layout,
 * wires the confirm and clear buttons, and seeds the picker from the activity's stored birthday.
 * Both button listeners reach back through this builder to its picker and activity, so prepareView
 * must run before create(); otherwise datePicker stays null.
 */
package com.brivatec.users;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.brivatec.meguide.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class BirthdayDialogBuilder extends AlertDialog.Builder {

	final MeGuideUserInfoActivity activity;
	DatePicker datePicker;
	Calendar calendar;
	private Context context;

	public BirthdayDialogBuilder(MeGuideUserInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.context = context;
	}

	public final void prepareView() {
		View view = View.inflate(activity, R.layout.birthday_select, null);
		datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		this.setView(view);
		this.setTitle("选取时间");
		this.setPositiveButton("确  定", new BirthdayConfirmListener(this));
		setNegativeButton("删除", new BirthdayClearListener(this));
		calendar = Calendar.getInstance();
		Date date;
		// A null birthday and a string that does not parse as yyyy-MM-dd both fall back to the
		// current time, so the picker always opens on a real date.
		if (activity.defaultBirthday != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd");
			try {
				date = formatter.parse(activity.defaultBirthday);
			} catch (ParseException e) {
				e.printStackTrace();
				date = new Date(System.currentTimeMillis());
			}
		} else {
			date = new Date(System.currentTimeMillis());
		}
		calendar.setTime(date);
		// Calendar.MONTH is zero-based like DatePicker's month, so it passes straight through. No
		// date-change listener is attached.
		datePicker
				.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DATE), null);
	}
}
