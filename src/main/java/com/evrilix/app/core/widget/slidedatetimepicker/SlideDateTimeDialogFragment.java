package com.evrilix.app.core.widget.slidedatetimepicker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.evrilix.app.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The dialog of a {@link SlideDateTimePicker}: a date picker, a time picker, OK and cancel. Every
 * change of the pickers and both buttons go to the listener; the dialog stays open until the
 * listener dismisses it.
 */
public class SlideDateTimeDialogFragment extends DialogFragment {

	private SlideDateTimeListener mListener;
	private Calendar mCalendar = Calendar.getInstance();
	private boolean mIs24HourTime;

	private DatePicker mDatePicker;
	private TimePicker mTimePicker;
	/** True while the pickers are moved from code, so the listener does not hear it again. */
	private boolean mSetting;

	public SlideDateTimeDialogFragment() {
	}

	public static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener listener, Date initialDate,
			boolean is24HourTime) {
		SlideDateTimeDialogFragment dialogFragment = new SlideDateTimeDialogFragment();
		dialogFragment.mListener = listener;
		dialogFragment.mCalendar.setTime(initialDate);
		dialogFragment.mIs24HourTime = is24HourTime;
		// Keep the listener and the chosen date and time across configuration changes.
		dialogFragment.setRetainInstance(true);
		return dialogFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.slide_date_time_picker, container, false);
		mDatePicker = (DatePicker) view.findViewById(R.id.slide_date_picker);
		mTimePicker = (TimePicker) view.findViewById(R.id.slide_time_picker);
		Button okButton = (Button) view.findViewById(R.id.slide_ok_button);
		Button cancelButton = (Button) view.findViewById(R.id.slide_cancel_button);

		mDatePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						mCalendar.set(year, monthOfYear, dayOfMonth);
						if (!mSetting && mListener != null) {
							mListener.onDateChanged(year, monthOfYear, dayOfMonth);
						}
					}
				});
		mTimePicker.setIs24HourView(mIs24HourTime);
		mTimePicker.setCurrentHour(mCalendar.get(Calendar.HOUR_OF_DAY));
		mTimePicker.setCurrentMinute(mCalendar.get(Calendar.MINUTE));
		mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mCalendar.set(Calendar.MINUTE, minute);
				if (!mSetting && mListener != null) {
					mListener.onTimeChanged(hourOfDay, minute);
				}
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDateTimeOK(SlideDateTimeDialogFragment.this, mCalendar.getTime());
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDateTimeCancel(SlideDateTimeDialogFragment.this);
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		// A retained dialog fragment must not be dismissed when its view is torn down.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mListener != null) {
			mListener.onDateTimeCancel(this);
		}
	}

	/** Moves the date picker (month from 0). */
	void setDate(int year, int month, int day) {
		mCalendar.set(year, month, day);
		if (mDatePicker != null) {
			mSetting = true;
			mDatePicker.updateDate(year, month, day);
			mSetting = false;
		}
	}

	/** Moves the time picker. */
	void setTime(int hour, int minute) {
		mCalendar.set(Calendar.HOUR_OF_DAY, hour);
		mCalendar.set(Calendar.MINUTE, minute);
		if (mTimePicker != null) {
			mSetting = true;
			mTimePicker.setCurrentHour(hour);
			mTimePicker.setCurrentMinute(minute);
			mSetting = false;
		}
	}
}
