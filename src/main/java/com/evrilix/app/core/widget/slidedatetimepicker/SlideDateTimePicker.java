package com.evrilix.app.core.widget.slidedatetimepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * A date and time picker shown as a dialog ({@link SlideDateTimeDialogFragment}). It is made with
 * {@link Builder}: setListener, setInitialDate, setIs24HourTime, then build().show(). The builder
 * also moves the pickers of the dialog it last built while that dialog is open.
 */
public class SlideDateTimePicker {

	public static final String TAG = "tagSlideDateTimeDialogFragment";

	private FragmentManager mFragmentManager;
	private SlideDateTimeListener mListener;
	private Date mInitialDate;
	private boolean mIs24HourTime;
	private SlideDateTimeDialogFragment mDialogFragment;

	public SlideDateTimePicker(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public void setListener(SlideDateTimeListener listener) {
		mListener = listener;
	}

	public void setInitialDate(Date initialDate) {
		mInitialDate = initialDate;
	}

	public void setIs24HourTime(boolean is24HourTime) {
		mIs24HourTime = is24HourTime;
	}

	/** Shows the dialog. */
	public void show() {
		if (mListener == null) {
			throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
		}
		if (mInitialDate == null) {
			setInitialDate(new Date());
		}
		mDialogFragment = SlideDateTimeDialogFragment.newInstance(mListener, mInitialDate, mIs24HourTime);
		mDialogFragment.show(mFragmentManager, TAG);
	}

	void setCurrentDate(int year, int month, int day) {
		if (mDialogFragment != null) {
			mDialogFragment.setDate(year, month, day);
		}
	}

	void setCurrentHourAndMinute(int hour, int minute) {
		if (mDialogFragment != null) {
			mDialogFragment.setTime(hour, minute);
		}
	}

	public static class Builder {
		private FragmentManager fm;
		private SlideDateTimeListener listener;
		private Date initialDate;
		private boolean is24HourTime;
		/** The picker last built, whose open dialog setCurrentDate/setCurrentHourAndMinute move. */
		private SlideDateTimePicker picker;

		public Builder(FragmentManager fm) {
			this.fm = fm;
		}

		public Builder setListener(SlideDateTimeListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			this.initialDate = initialDate;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			this.is24HourTime = is24HourTime;
			return this;
		}

		/** Moves the date wheels of the open dialog (month from 0). */
		public Builder setCurrentDate(int year, int month, int day) {
			if (picker != null) {
				picker.setCurrentDate(year, month, day);
			}
			return this;
		}

		/** Moves the time wheels of the open dialog. */
		public Builder setCurrentHourAndMinute(int hour, int minute) {
			if (picker != null) {
				picker.setCurrentHourAndMinute(hour, minute);
			}
			return this;
		}

		public SlideDateTimePicker build() {
			picker = new SlideDateTimePicker(fm);
			picker.setListener(listener);
			picker.setInitialDate(initialDate);
			picker.setIs24HourTime(is24HourTime);
			return picker;
		}
	}
}
