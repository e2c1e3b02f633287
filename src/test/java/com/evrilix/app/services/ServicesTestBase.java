package com.evrilix.app.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.MaintenanceDetailActivity;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseActivity;

/** The service jobs (wash, maintenance, tyres, beauty) start from the home tab once the city's areas are in. */
public abstract class ServicesTestBase extends AppTestBase {

	/** The app started, on its home tab, with the area list that the store filters read. */
	protected MainActivity home() throws Exception {
		MainActivity main = startApp();
		waitUntil("area list", () -> DataRequest.getListValueByKey(app, "arealist") != null);
		return main;
	}

	/** A car chosen without logging in, kept as ChooseCarPerfectInfoActivity keeps it. */
	protected void chooseCar(String mileage) {
		DataRequest.saveValueByKey(app, "car_category_id", "1111");
		DataRequest.saveValueByKey(app, "carLogo", "");
		DataRequest.saveValueByKey(app, "carBrand", "奥迪");
		DataRequest.saveValueByKey(app, "carSeries", "A4L");
		DataRequest.saveValueByKey(app, "carModel", "2015");
		DataRequest.saveValueByKey(app, "carType", "35 TFSI 自动标准型");
		DataRequest.saveValueByKey(app, "time", "2015-6-1");
		DataRequest.saveValueByKey(app, "mileage", mileage);
		DataRequest.saveValueByKey(app, "isDefault", "1");
	}

	/** Logs the seeded user in on the login screen that {@code from} opened. */
	protected void logIn(Activity from) throws Exception {
		logInAt(from, "13800000000", "123456");
	}

	/** Runs the main looper until {@code from} has started another screen. */
	protected void waitForNext(final Activity from) throws Exception {
		waitUntil("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
	}

	/** The store detail that {@code from} opened, loaded. */
	protected MaintenanceDetailActivity storeDetail(Activity from, String name) throws Exception {
		MaintenanceDetailActivity detail = next(from, MaintenanceDetailActivity.class);
		TextView storeName = (TextView) detail.findViewById(R.id.textview_activity_maintenancedetail_storename);
		waitUntil("store detail", () -> storeName.getText().toString().equals(name));
		return detail;
	}

	/** 开始预约 on the store detail: the goods screen with its goods and total. */
	protected MaintenanceGoodsChooseActivity book(MaintenanceDetailActivity detail) throws Exception {
		assertTrue(detail.findViewById(R.id.textview_activity_maintenancedetail_submit).performClick());
		MaintenanceGoodsChooseActivity goods = next(detail, MaintenanceGoodsChooseActivity.class);
		TextView total = (TextView) goods.findViewById(R.id.textview_price_final);
		waitUntil("goods", () -> total.getText().toString().startsWith("￥"));
		return goods;
	}

	/** Submit on the goods screen, logging in when asked: the order screen's intent, once the prices are checked. */
	protected Intent order(MaintenanceGoodsChooseActivity goods) throws Exception {
		View submit = goods.findViewById(R.id.textview_activity_maintenancegoodschoose_submit);
		assertTrue(submit.performClick());
		logIn(goods);
		assertTrue(submit.performClick());
		waitForNext(goods);
		return shadowOf(goods).peekNextStartedActivity();
	}
}
