package com.evrilix.app.core.widget.slidedatetimepicker;

import java.util.Date;

/**
 * What a {@link SlideDateTimePicker} tells its screen. The OK and cancel buttons leave the dialog
 * open: the listener dismisses it when it accepts. Every turn of the date or time wheels is
 * reported too (month from 0), so the screen can push the pickers back with the builder's
 * setCurrentDate / setCurrentHourAndMinute.
 */
public abstract class SlideDateTimeListener {

	/** OK was tapped with this date and time. */
	public abstract void onDateTimeOK(SlideDateTimeDialogFragment v, Date date);

	/** Cancel was tapped, or the dialog was cancelled with Back. */
	public void onDateTimeCancel(SlideDateTimeDialogFragment v) {
	}

	public void onDateChanged(int year, int month, int day) {
	}

	public void onTimeChanged(int hour, int minute) {
	}
}
