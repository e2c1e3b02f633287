package com.evrilix.app.core.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;

/**
 * 门店位置: where a store is, opened by name (setClassName) from the order and store screens with
 * the extras store_name, store_lat, store_lng and store_tel. It shows the store and its position;
 * "导航" hands the position to a map app on the phone, "拨打电话" opens the dialler with the
 * store's number.
 */
public class LocationActivity extends Activity implements OnClickListener {

	private String store_name;
	private String store_lat;
	private String store_lng;
	private String store_tel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		Intent intent = getIntent();
		store_name = intent.getStringExtra("store_name");
		store_lat = intent.getStringExtra("store_lat");
		store_lng = intent.getStringExtra("store_lng");
		store_tel = intent.getStringExtra("store_tel");

		((TextView) findViewById(R.id.location_store_name)).setText(store_name);
		((TextView) findViewById(R.id.location_position)).setText("纬度 " + store_lat + "  经度 " + store_lng);
		((TextView) findViewById(R.id.location_tel)).setText(store_tel);
		findViewById(R.id.location_back).setOnClickListener(this);
		findViewById(R.id.location_navigate).setOnClickListener(this);
		findViewById(R.id.location_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_back:
			finish();
			break;
		case R.id.location_navigate:
			Uri geo = Uri.parse("geo:" + store_lat + "," + store_lng + "?q=" + store_lat + "," + store_lng
					+ "(" + Uri.encode(store_name == null ? "" : store_name) + ")");
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, geo));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "未找到地图应用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.location_call:
			if (store_tel == null || store_tel.length() == 0) {
				Toast.makeText(this, "门店暂无电话", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store_tel)));
			}
			break;
		default:
			break;
		}
	}
}
