/*
 * Writes the date and time chosen in the dialog's pickers into the activity's date-time edit text
 * and its date field, then dismisses the dialog. It runs only from the confirm button that
 * DateTimeTouchListener attaches for the date-time edit text.
 */
package com.brivatec.footprint;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

final class DateTimeConfirmListener
implements  DialogInterface.OnClickListener
{
	private final DatePicker datePicker;
	private final TimePicker timePicker;
    final DateTimeTouchListener parent;

	DateTimeConfirmListener(
			DateTimeTouchListener dateTimeTouchListener,
			DatePicker datePicker,
			TimePicker timePicker) {
		parent = dateTimeTouchListener;
		this.datePicker = datePicker;
		this.timePicker = timePicker;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		StringBuffer sb = new StringBuffer();
	    // DatePicker months run 0 to 11, hence the +1, and month and day are zero-padded to two
	    // digits.
	    sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
	            datePicker.getDayOfMonth()));
	    // The text is yyyy-MM-dd HH:mm:ss with zero seconds, the form DateTimeTouchListener and the
	    // footprint list read.
	    sb.append(" ");
	    // Hours and minutes are padded by hand: hour 7 and minute 5 give "07:05", which becomes
	    // "07:05:00" once the fixed seconds are appended.
	    if (timePicker.getCurrentHour() < 10) {
	        sb.append('0');
	        sb.append(timePicker.getCurrentHour());
	    } else {
	        sb.append(timePicker.getCurrentHour());
	    }
	    
	    sb.append(":");
	    
	    if (timePicker.getCurrentMinute() < 10) {
	        sb.append('0');
	        sb.append(timePicker.getCurrentMinute());
	    } else {
	        sb.append(timePicker.getCurrentMinute());
	    }
	    sb.append(":00");
        parent.activity.dateTimeEdit.setText(sb);
        parent.activity.dateTimeEdit.requestFocus();
		
        // activity.date keeps the same text, so reopening the dialog parses it back into the
        // pickers.
        parent.activity.date = sb.toString();
		Log.d(MeGuideFootprintEditActivity.logTag, "date_time val = " + parent.activity.date);
				
	    dialog.dismiss();
	}
}
