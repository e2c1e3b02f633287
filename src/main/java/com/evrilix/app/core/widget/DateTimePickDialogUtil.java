package com.evrilix.app.core.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.store.ShoppingSubmitActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 预约时间选择框 of the cart checkout. It opens on initDateTime ("yyyy年M月d日 H:m", the earliest
 * appointment the screen worked out) and refuses a day before it, a time outside the store's
 * hours (timeAM to timePM, "HH:mm", once the store's work time is known) and, for a limited
 * offer of goods type "0", a Saturday or Sunday. An accepted time ("yyyy-MM-dd HH:mm") is shown
 * in the screen's time field and becomes the order's appointment (ShoppingSubmitActivity's
 * store_static time).
 */
public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener {

	private Activity activity;
	private String initDateTime;
	private String goodsType;
	private String timeAM;
	private String timePM;
	private String isLimeted;

	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	/** The earliest day that may be picked, at 00:00. */
	private Calendar minDay;
	private Calendar picked = Calendar.getInstance();

	public DateTimePickDialogUtil(Activity activity, String initDateTime, String goodsType,
			String timeAM, String timePM, String isLimeted) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.goodsType = goodsType;
		this.timeAM = timeAM;
		this.timePM = timePM;
		this.isLimeted = isLimeted;
	}

	private void init() {
		try {
			picked.setTime(new SimpleDateFormat("yyyy年M月d日 H:m", Locale.CHINA).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		minDay = (Calendar) picked.clone();
		minDay.set(Calendar.HOUR_OF_DAY, 0);
		minDay.set(Calendar.MINUTE, 0);
		minDay.set(Calendar.SECOND, 0);
		minDay.set(Calendar.MILLISECOND, 0);
		datePicker.init(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
				picked.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(picked.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(picked.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
	}

	/**
	 * 弹出日期时间选择框
	 *
	 * @param inputDate the field that shows the appointment
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		init();
		ad = new AlertDialog.Builder(activity).setTitle(format(picked)).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String error = check();
						if (error != null) {
							Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
							return;
						}
						String dateTime = format(picked);
						inputDate.setText(dateTime);
						ShoppingSubmitActivity.store_static.setTime(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		return ad;
	}

	/** The reason the picked time is refused, or null when it is allowed. */
	private String check() {
		if (picked.before(minDay)) {
			return "预约日期不能早于" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(minDay.getTime());
		}
		if (timeAM != null && timePM != null) {
			String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(picked.getTime());
			if (hm.compareTo(pad(timeAM)) < 0 || hm.compareTo(pad(timePM)) > 0) {
				return "当前时间不在门店营业时间内，请重新选择！";
			}
		}
		if ("0".equals(goodsType) && isLimeted != null) {
			int dayOfWeek = picked.get(Calendar.DAY_OF_WEEK);
			if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
				return "周六周日不能预约，请重新选择！";
			}
		}
		return null;
	}

	/** "8:0" → "08:00", so that the times compare as text. */
	private static String pad(String time) {
		String[] parts = time.trim().split(":");
		if (parts.length < 2) {
			return time;
		}
		return String.format(Locale.CHINA, "%02d:%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
	}

	private static String format(Calendar calendar) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		picked.set(year, monthOfYear, dayOfMonth);
		if (ad != null) {
			ad.setTitle(format(picked));
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
		picked.set(Calendar.MINUTE, minute);
		if (ad != null) {
			ad.setTitle(format(picked));
		}
	}
}
