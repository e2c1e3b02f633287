/*
 * Shows a platform DatePickerDialog docked at the bottom of the screen at full display width, and
 * reports the picked date to a DataChange listener. The starting date comes from setDate or from
 * the saved instance state, and it is written back to the state bundle on save.
 */
package com.evrilix.app.core.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.evrilix.app.cache.util.MLog;

public class DatePickerFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener {

  private int year;
  private int month;
  private int day;
  private DatePickerDialog dialog;
  private DataChange dataChange;

  int width;

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A saved bundle overrides whatever setDate stored. month follows DatePickerDialog's
    // zero-based months.
    if (savedInstanceState != null) {
      year = savedInstanceState.getInt("year");
      month = savedInstanceState.getInt("month");
      day = savedInstanceState.getInt("day");
    }
    WindowManager wm =
        (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    width = wm.getDefaultDisplay().getWidth();
    // Without an earlier setDate call or saved state, year, month and day are all 0.
    dialog = new DatePickerDialog(getActivity(), this, year, month, day);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.gravity = Gravity.BOTTOM;

    wlp.width = width;
    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(wlp);

    // 设置自定义的宽高
    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

    return dialog;
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These fields change only through setDate and state restore; a date picked in the dialog goes
    // to the listener and is not stored here.
    outState.putInt("year", year);
    outState.putInt("month", month);
    outState.putInt("day", day);
  }

  public void updateDate(int y, int month, int d) {
    // Works only after onCreateDialog has run; before that, dialog is null.
    dialog.updateDate(y, month, d);
  }

  public void setDataChange(DataChange dataChange) {
    this.dataChange = dataChange;
  }

  /**
   * setDataChange must be called first. Without a listener the chosen date is not reported.
   */
  @Override public void onDateSet(DatePicker view, int year, int month, int day) {
    MLog.i("select year:" + year + ";month:" + month + ";day:" + day);
    if (getDataChange() != null) {
      getDataChange().dataChange(year, month, day);
    }
  }

  public interface DataChange {
    public void dataChange(int y, int month, int d);
  }

  public void setDate(int y, int month, int d) {
    // Call this before the dialog is created, because onCreateDialog is the only place these
    // values are read.
    year = y;
    this.month = month;
    day = d;
  }

  public DataChange getDataChange() {
    return dataChange;
  }
}
