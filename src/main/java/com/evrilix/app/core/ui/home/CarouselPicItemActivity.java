/*
 * Opens as a sub-page for a carousel image. It holds a title view and a back button whose click
 * finishes the activity; initData and setMoreAction do nothing.
 */
package com.evrilix.app.core.ui.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;

/**
 * 轮播图子页
 */
public class CarouselPicItemActivity extends BaseActivity implements View.OnClickListener {


	private TextView titleName;
	private ImageButton imageButtonBack;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_carouselpicitem);
	}

	@Override
	protected void initElement() { 
		titleName = (TextView) findViewById(R.id.title_name);
		imageButtonBack = (ImageButton) findViewById(R.id.imagebutton_back);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListeners() {
		// Back button clicks go through this activity's onClick, which finishes it.
		imageButtonBack.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}


	@Override
	public void onClick(View v) {
	     switch(v.getId()){
			case R.id.imagebutton_back:
				finish();
				break;
			default:
				break;
	    }
	}
}
