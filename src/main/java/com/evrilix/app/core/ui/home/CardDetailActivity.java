/*
 * Shows a detail screen whose title comes from a string resource, with a back control that closes
 * the activity. Data loading and the extra listener hooks are left empty.
 */
package com.evrilix.app.core.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_carddetail);
	}
	@Override
	protected void initElement() {	
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(R.string.str_activity_washcardetail_title));
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);	
		// The back click listener is attached here rather than in setListeners, which does
		// nothing.
		linearlayout_back.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		
	}
	@Override
	protected void setListeners() {	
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
			default:
				break;
		}
	}
}
