/*
 * Opens a date and time picker dialog on each touch-down of a view, prefilled from activity.date.
 * That field is read as yyyy-MM-dd HH:mm:ss. When it is empty it is first set to the current time,
 * and when it cannot be parsed the pickers start at now. Only the activity's date-time edit text
 * gets a title and a confirm button, and that button's DateTimeConfirmListener writes the chosen
 * value back.
 */
package com.brivatec.footprint;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.brivatec.meguide.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateTimeTouchListener 
implements View.OnTouchListener
{
	final MeGuideFootprintEditActivity activity;
	
	public DateTimeTouchListener(MeGuideFootprintEditActivity parent){
		activity = parent;
	}
	
		@Override
		public final boolean onTouch(final View v, final MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				
				final View view = View.inflate(activity, R.layout.date_time_dialog, null);
	            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
	            final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
	            builder.setView(view);
	            
	            final Calendar cal = Calendar.getInstance();
	            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            // The empty case writes now into activity.date, so the field stays set even if the
	            // dialog is closed without confirming.
	            if(activity.date.equals(""))
	            {
	            	java.util.Date newDate = new java.util.Date();
		            activity.date = formatter.format(newDate);
	            }
	            
	            Date date = null;
				try {
					date = formatter.parse(activity.date);
				} catch (ParseException e) {
					e.printStackTrace();
					date = new Date(System.currentTimeMillis());
				}
	            cal.setTime(date);
	            
	            // Calendar.MONTH is zero-based like DatePicker, so it passes through unchanged;
	            // DateTimeConfirmListener adds 1 when formatting.
	            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
	                    cal.get(Calendar.DAY_OF_MONTH), null);
	            timePicker.setIs24HourView(true);
	            timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
	            timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
	            
	            if(v.getId() == R.id.meguide_footprint_edit_activity_date_time_edittext)
	            {
	            	// The touch is forwarded while the input type is TYPE_NULL, then the original
	            	// type is restored and the cursor is moved to the end of the text.
	            	int inType = activity.dateTimeEdit.getInputType();
	                activity.dateTimeEdit.setInputType(InputType.TYPE_NULL);   
	                activity.dateTimeEdit.onTouchEvent(event);   
	                activity.dateTimeEdit.setInputType(inType);
	                activity.dateTimeEdit.setSelection(activity.dateTimeEdit.getText().length());
				
	                builder.setTitle("选取时间");
	    	        builder.setPositiveButton("确  定", new DateTimeConfirmListener(this,
	    	        		datePicker, timePicker));
	            }
				
            	builder.create().show();	
			}
			// Returning false leaves the event unconsumed, so the view still gets its own
			// handling.
			return false;
		}
}
