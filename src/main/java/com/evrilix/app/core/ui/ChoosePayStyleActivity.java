/*
 * A screen that shows only a title and a back row, and tapping the back row closes it. initElement
 * calls findViewById, so it needs the layout from setContentView to be in place first, or the
 * lookups return null.
 */
package com.evrilix.app.core.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

public class ChoosePayStyleActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView textview_titleName;
	private LinearLayout linearlayout_back;

	@Override
	protected void setListeners() {
		
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choosepaystyle);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		// The title reuses the string resource of the car-wash detail screen.
		textview_titleName.setText(getResources().getString(R.string.str_activity_washcardetail_title));
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back row is the only view registered with this listener, so other ids fall through
		// and nothing happens.
		case R.id.linearlayout_back :
			finish();
			break;
		}
	}

}
