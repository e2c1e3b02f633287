/*
 * Walks the add-car flow. pickCar taps through four list pickers to reach the info screen,
 * enterDateAndMileage fills the purchase date and mileage, and the tests then save and check the
 * result. Logged in, the car goes to the server garage and can be made the default; logged out, it
 * is kept in the app's local store and shown on the home card. The pickers load their rows
 * asynchronously, so pick waits for the wanted row before tapping it.
 */
package com.evrilix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.fragment.HomeFragment;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.ui.home.ChooseCarCurrentMileageActivity;
import com.evrilix.app.core.ui.home.ChooseCarModelActivity;
import com.evrilix.app.core.ui.home.ChooseCarPerfectInfoActivity;
import com.evrilix.app.core.ui.home.ChooseCarSeriesActivity;
import com.evrilix.app.core.ui.home.ChooseCarTypeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a car: brand, series, model year, type, then purchase date, mileage and the default switch. */
public class AddCarTest extends AppTestBase {

	/** From the home card through the four pickers to the info screen of 大众 速腾 2015 230TSI 自动舒适型. */
	private ChooseCarPerfectInfoActivity pickCar(MainActivity main) throws Exception {
		// The home card's add-car entry starts the brand picker, and each later pick starts from
		// the screen before it.
		HomeFragment.self.getView().findViewById(R.id.linearlayout_fragment_home_addcar).performClick();
		Activity brand = next(main, ChooseCarBrandActivity.class);
		Activity series = pick(brand, R.id.listview_activity_choosecarbrand, "大众", ChooseCarSeriesActivity.class);
		Activity model = pick(series, R.id.listview_activity_choosedemio_list, "速腾", ChooseCarModelActivity.class);
		Activity type = pick(model, R.id.listview_activity_choosemodle_list, "2015", ChooseCarTypeActivity.class);
		return pick(type, R.id.listview_activity_choosecartype_list, "230TSI 自动舒适型", ChooseCarPerfectInfoActivity.class);
	}

	/**
	 * Waits until the row text appears in the list, taps it, and returns the screen that opens,
	 * typed as nextScreen.
	 */
	private <T extends Activity> T pick(Activity picker, int listId, String row, Class<T> nextScreen) throws Exception {
		AdapterView<?> list = (AdapterView<?>) picker.findViewById(listId);
		waitUntil(row, () -> Rows.has(list, row));
		Rows.tap(list, row);
		return next(picker, nextScreen);
	}

	private void enterDateAndMileage(ChooseCarPerfectInfoActivity info, String mileage) {
		info.findViewById(R.id.rl_buycar_time).performClick();
		// Idling lets the date dialog appear before getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is May and the screen shows 2015-5-1.
		date.updateDate(2015, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		info.findViewById(R.id.rl_current_mileage).performClick();
		ChooseCarCurrentMileageActivity mileageScreen = next(info, ChooseCarCurrentMileageActivity.class);
		((EditText) mileageScreen.findViewById(R.id.et_mileage)).setText(mileage);
		mileageScreen.findViewById(R.id.textview_submit).performClick();
		// A valid mileage finishes the mileage screen straight after submit.
		assertTrue(mileageScreen.isFinishing());
		// Robolectric does not deliver the result itself, so the mileage screen's result code and
		// intent are handed to the info screen by hand; the request intent only has to name the
		// mileage activity.
		shadowOf(info).receiveResult(new Intent(info, ChooseCarCurrentMileageActivity.class), shadowOf(mileageScreen).getResultCode(),
				shadowOf(mileageScreen).getResultIntent());
	}

	@Test
	public void loggedInTheNewDefaultCarIsAddedToTheGarageAndShownOnHome() throws Exception {
		String token = logIn("13800000000", "123456");
		// A default car is added on the server before the app starts, so home opens showing 奥迪 as
		// the present car.
		serverCall("/client/v1001/garage/add_car.jhtml", "token", token, "car_id", "1111", "car_mileage", "30000",
				"car_buy_time", "2014-3-1", "car_isdefault", "1");
		MainActivity main = startApp();
		TextView carName = (TextView) HomeFragment.self.getView().findViewById(R.id.textview_fragment_home_car_name);
		waitUntil("the present car", () -> carName.getText().toString().equals("奥迪"));
		ChooseCarPerfectInfoActivity info = pickCar(main);
		assertEquals("大众", ((TextView) info.findViewById(R.id.textview_brand)).getText().toString());
		// The model label adds a 款 suffix after the year.
		assertEquals("2015 款", ((TextView) info.findViewById(R.id.textview_model)).getText().toString());
		enterDateAndMileage(info, "12000");
		assertEquals("2015-5-1", ((TextView) info.findViewById(R.id.tv_choose_car_buy_car_time)).getText().toString());
		assertEquals("12000", ((TextView) info.findViewById(R.id.tv_choose_car_current_mileage)).getText().toString());
		View isDefault = info.findViewById(R.id.tv_choose_car_buy_car_is_default);
		// The default switch is shown to a logged-in user; the logged-out test expects it GONE.
		assertEquals(View.VISIBLE, isDefault.getVisibility());
		isDefault.performClick();
		info.findViewById(R.id.buquanxinxi).performClick();
		waitUntil("saved", () -> info.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// After a successful save, the info screen finishes with result code 1.
		assertEquals(1, shadowOf(info).getResultCode());

		JsonArray cars = serverCall("/client/v1001/garage/list.jhtml", "token", token).getAsJsonArray("garageList");
		// The garage now holds the seeded car first and the new one second.
		assertEquals(2, cars.size());
		JsonObject added = cars.get(1).getAsJsonObject();
		// The chosen 大众 速腾 2015 230TSI 自动舒适型 row is stored on the server as category 3111.
		assertEquals("3111", added.get("car_category_id").getAsString());
		// Tapping the switch earlier made the new car the default.
		assertEquals("1", added.get("car_isdefault").getAsString());
		assertEquals("12000", added.get("car_mileage").getAsString());
		assertEquals("2015-5-1", added.get("car_buy_time").getAsString());

		comeBackTo(main);
		waitUntil("home shows the new default car", () -> carName.getText().toString().equals("大众"));
	}

	@Test
	public void loggedOutTheCarIsKeptOnThePhoneForTheHomeCard() throws Exception {
		MainActivity main = startApp();
		ChooseCarPerfectInfoActivity info = pickCar(main);
		assertEquals(View.GONE, info.findViewById(R.id.tv_choose_car_buy_car_is_default).getVisibility());
		enterDateAndMileage(info, "8000");
		info.findViewById(R.id.buquanxinxi).performClick();
		// Logged out, saving makes no request, so the screen is already finishing right after the
		// click with no wait.
		assertTrue(info.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The car is kept locally under car_category_id, mileage and time.
		assertEquals("3111", DataRequest.getValueByKey(app, "car_category_id"));
		assertEquals("8000", DataRequest.getValueByKey(app, "mileage"));
		assertEquals("2015-5-1", DataRequest.getValueByKey(app, "time"));

		comeBackTo(main);
		View home = HomeFragment.self.getView();
		assertEquals(View.VISIBLE, home.findViewById(R.id.relativelayout_fragement_home_defaultcar).getVisibility());
		assertEquals("速腾", ((TextView) home.findViewById(R.id.textview_fragment_home_car_displacement)).getText().toString());
		assertEquals("230TSI 自动舒适型", ((TextView) home.findViewById(R.id.textview_fragment_home_car_type)).getText().toString());
		// The home card prefixes the stored date with its label.
		assertEquals("购车时间 2015-5-1", ((TextView) home.findViewById(R.id.textview_fragment_home_car_buy_time)).getText().toString());
	}

	@Test
	public void theInfoScreenWantsBothFieldsAndAMileageUpTo600000() throws Exception {
		MainActivity main = startApp();
		ChooseCarPerfectInfoActivity info = pickCar(main);
		// Saving with neither date nor mileage is refused with a toast, and the screen stays open.
		info.findViewById(R.id.buquanxinxi).performClick();
		assertEquals("您填写的数据不完整", ShadowToast.getTextOfLatestToast());
		assertTrue(!info.isFinishing());

		info.findViewById(R.id.rl_current_mileage).performClick();
		ChooseCarCurrentMileageActivity mileageScreen = next(info, ChooseCarCurrentMileageActivity.class);
		((EditText) mileageScreen.findViewById(R.id.et_mileage)).setText("600001");
		// 600001 is one over the limit, so the screen stays open and the toast names 600000.
		mileageScreen.findViewById(R.id.textview_submit).performClick();
		assertTrue(!mileageScreen.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("600000"));
		// the field takes six digits at most
		EditText field = (EditText) mileageScreen.findViewById(R.id.et_mileage);
		field.setText("12345678901");
		// Eleven digits are cut to the first six, 123456, which is within the limit, so the
		// following submit succeeds.
		assertEquals("123456", field.getText().toString());
		mileageScreen.findViewById(R.id.textview_submit).performClick();
		assertTrue(mileageScreen.isFinishing());
	}
}
