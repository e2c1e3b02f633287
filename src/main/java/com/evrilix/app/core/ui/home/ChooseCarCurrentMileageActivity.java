/*
 * Lets the user enter the car's current mileage and returns it to the caller. Views and click
 * listeners are wired in setContentView. A submit click validates the text and, if it passes,
 * finishes with result code 100 and the mileage string under "data". Touching the root layout
 * hides the soft keyboard, and the Break key acts like the back control.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.StringUtil;
import com.evrilix.app.cache.util.ToastUtil;

/**
 * 用户设置车当前里程数
 */
public class ChooseCarCurrentMileageActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private TextView textview_submit;
	private EditText etMileage;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_car_current_mileage);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(R.string.choose_car_current_mileage));
		textview_submit = (TextView)findViewById(R.id.textview_submit);
		textview_submit.setOnClickListener(this);
		etMileage = (EditText) findViewById(R.id.et_mileage);
		
	}

	@Override
	protected void initElement() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override	
	protected void setListeners() {
		findViewById(R.id.activity_choose_car_current_mileage).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns true only when the keyboard was actually hidden. With no focused view,
				// getCurrentFocus yields null, the exception is swallowed and the touch is not
				// consumed.
				boolean r = false;
				try{
					InputMethodManager imm = (InputMethodManager) self.getSystemService(self.INPUT_METHOD_SERVICE);
					r = imm.hideSoftInputFromWindow(self.getCurrentFocus().getWindowToken(), 0);
				}catch(Exception e){
					
				}
				return r;
			}
		});
	}
	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.linearlayout_back:
				finish();
				break;
			case R.id.textview_submit:
				String mileage = etMileage.getText().toString().trim();
				
				
				// The input is trimmed first, so text made only of whitespace counts as empty.
				if(StringUtil.isNullOrEmpty(mileage)){
					ToastUtil.show(getApplicationContext(), "请先输入里程数再保存");
				}else{
					// Example: "600000" is accepted, while "600001" shows the limit message. Text
					// that is not a decimal int, including a value past the int range, makes
					// Integer.valueOf throw NumberFormatException.
					if(Integer.valueOf(mileage)>600000){
						ToastUtil.show(getApplicationContext(), getResources().getString(R.string.choose_car_current_mileage_max));
					}else{
						Intent i = new Intent();
						Bundle b = new Bundle();
						b.putString("data", mileage);
						i.putExtras(b);
						// The caller reads the mileage as a string from the "data" extra of a
						// result with code 100.
						setResult(100, i);
						finish();
					}
				}
				break;
			default:
				break;
		}
	}
	 /**
	 * Keyboard Code
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean super_value = false;
        // Only the first Break key event is handled, by clicking the back layout so the screen
        // finishes as if tapped. Repeats and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BREAK && event.getRepeatCount() == 0) {
        	linearlayout_back.performClick();
            return true;
        } else {
        	super_value = super.onKeyDown(keyCode, event);
        }
		return super_value;
    }
}
