/*
 * Shows one image full screen. initData reads the order_wechat_url extra and hands it, together
 * with the ImageView found in initElement, to an AsyncImageLoader, so initElement must run first.
 */
package com.evrilix.app.core.ui.mine;

import android.widget.ImageView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;

public class BlowUpPicActivity extends BaseActivity {
	private ImageView imageview_activity_blowuppic_image;
	private AsyncImageLoader asyncImageLoader;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_blowuppic);
	}

	@Override
	protected void initElement() {
		imageview_activity_blowuppic_image = (ImageView) findViewById(R.id.imageview_activity_blowuppic_image);
	}

	@Override
	protected void initData() {
		asyncImageLoader = new AsyncImageLoader(this);
		// The location type is set before loadBitmap so that the load uses it.
		asyncImageLoader
				.setImageLocationType(2);
		String order_wechat_url = getIntent().getStringExtra("order_wechat_url");
		asyncImageLoader.loadBitmap(this,true, order_wechat_url, imageview_activity_blowuppic_image);
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void setMoreAction() {

	}
}
