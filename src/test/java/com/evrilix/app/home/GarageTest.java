/*
 * Checks the garage screen and the home car card against a garage that twoCars seeds before each
 * test. Each test then starts the app, which shows the default car on home. openGarage opens
 * MyGarageActivity from that card and waits until its other-cars list is loaded. Changes made in
 * the garage or the pre-service dialog are checked on the screen, in the app's local store and in
 * the server's garage list that cars fetches.
 */
package com.evrilix.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import com.evrilix.app.core.ui.home.MaintenanceActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** My garage (list, set the default, delete; the home card follows) and the pre-service dialog's edit. */
public class GarageTest extends AppTestBase {
	/**
	 * Login token from twoCars, reused by cars to read the server garage.
	 */
	private String token;

	/** The seeded user, logged in, with an 奥迪 A4L (the default) and a 别克 英朗 in the garage. */
	@Before
	public void twoCars() throws Exception {
		token = logIn("13800000000", "123456");
		// Both cars are added on the server before the app starts, the first with car_isdefault 1
		// and the second with 0, so home opens on the first.
		serverCall("/client/v1001/garage/add_car.jhtml", "token", token, "car_id", "1111", "car_mileage", "30000",
				"car_buy_time", "2014-3-1", "car_isdefault", "1");
		serverCall("/client/v1001/garage/add_car.jhtml", "token", token, "car_id", "2111", "car_mileage", "5000",
				"car_buy_time", "2016-8-8", "car_isdefault", "0");
	}

	private MyGarageActivity openGarage(MainActivity main) throws Exception {
		TextView carName = (TextView) HomeFragment.self.getView().findViewById(R.id.textview_fragment_home_car_name);
		waitUntil("the default car on home", () -> carName.getText().toString().equals("奥迪"));
		HomeFragment.self.getView().findViewById(R.id.relativelayout_fragement_home_defaultcar).performClick();
		MyGarageActivity garage = next(main, MyGarageActivity.class);
		AdapterView<?> others = (AdapterView<?>) garage.findViewById(R.id.listview_activity_mygarage_other_car);
		// Only the non-default car goes in the other-cars list, so a count of one means the list
		// has loaded.
		waitUntil("the garage", () -> others.getAdapter().getCount() == 1);
		return garage;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private JsonArray cars() throws Exception {
		return serverCall("/client/v1001/garage/list.jhtml", "token", token).getAsJsonArray("garageList");
	}

	@Test
	public void choosingAnotherDefaultCarMakesItTheCurrentCarOnHome() throws Exception {
		MainActivity main = startApp();
		MyGarageActivity garage = openGarage(main);
		assertEquals(View.VISIBLE, garage.findViewById(R.id.linearlayout_activity_mygarage_default_car).getVisibility());
		// The default car's fields sit outside the list, so they are read from the whole window.
		assertEquals("奥迪", text(garage.getWindow().getDecorView(), R.id.textview_activity_mygarage_car_brand));
		AdapterView<?> others = (AdapterView<?>) garage.findViewById(R.id.listview_activity_mygarage_other_car);
		// getView builds row 0 afresh; it is the only row, the 别克.
		View buick = others.getAdapter().getView(0, null, others);
		assertEquals("英朗", text(buick, R.id.item_textview_activity_mygarage_car_series));

		// Making the 别克 the default swaps the two cars: it moves to the default card and the 奥迪
		// becomes the list row.
		buick.findViewById(R.id.item_textview_activity_mygarage_setdefault).performClick();
		waitUntil("the 别克 as default", () -> text(garage.getWindow().getDecorView(), R.id.textview_activity_mygarage_car_brand).equals("别克")
				&& text(others.getAdapter().getView(0, null, others), R.id.item_textview_activity_mygarage_car_brand).equals("奥迪"));
		assertEquals("5000", text(garage.getWindow().getDecorView(), R.id.textview_activity_mygarage_current_mileage));
		// The new default's category id is also stored locally.
		assertEquals("2111", DataRequest.getValueByKey(app, "car_category_id"));
		// On the server the 奥迪, still first in the list, is no longer the default.
		assertEquals("0", cars().get(0).getAsJsonObject().get("car_isdefault").getAsString());

		garage.findViewById(R.id.linearlayout_back).performClick();
		comeBackTo(main);
		View home = HomeFragment.self.getView();
		waitUntil("home follows", () -> text(home, R.id.textview_fragment_home_car_name).equals("别克"));
		// Home shows the new default's mileage after its label.
		assertEquals("当前里程 5000", text(home, R.id.textview_fragment_home_car_mileage));
	}

	@Test
	public void deletingACarTakesItOutOfTheGarage() throws Exception {
		MainActivity main = startApp();
		MyGarageActivity garage = openGarage(main);
		AdapterView<?> others = (AdapterView<?>) garage.findViewById(R.id.listview_activity_mygarage_other_car);
		// Deleting the only other car must empty the list while the default car stays.
		others.getAdapter().getView(0, null, others).findViewById(R.id.item_textview_activity_mygarage_delete).performClick();
		waitUntil("the list without the 别克", () -> others.getAdapter().getCount() == 0);
		assertEquals("奥迪", text(garage.getWindow().getDecorView(), R.id.textview_activity_mygarage_car_brand));
		JsonArray left = cars();
		assertEquals(1, left.size());
		assertEquals("1111", left.get(0).getAsJsonObject().get("car_category_id").getAsString());
	}

	@Test
	public void thePreServiceDialogSavesPurchaseDateAndMileageThenOpensMaintenance() throws Exception {
		MainActivity main = startApp();
		View home = HomeFragment.self.getView();
		waitUntil("the default car on home", () -> text(home, R.id.textview_fragment_home_car_name).equals("奥迪"));
		// The maintenance entry opens a dialog filled in with the default car's purchase date and
		// mileage.
		home.findViewById(R.id.textview_fragment_home_maintenance).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("2014-3-1", text(dialog.findViewById(R.id.dialog_car), R.id.dialog_textview_fragment_home_buy_time));
		EditText mileage = (EditText) dialog.findViewById(R.id.dialog_edittext_fragment_home_mileage);
		assertEquals("30000", mileage.getText().toString());
		mileage.setText("31500");
		dialog.findViewById(R.id.relativelayout_car_bought_time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so month 5 is June and the label reads 2014-6-20.
		date.updateDate(2014, 5, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2014-6-20", text(dialog.findViewById(R.id.dialog_car), R.id.dialog_textview_fragment_home_buy_time));
		// Submitting saves both values and then starts MaintenanceActivity.
		dialog.findViewById(R.id.textview_submit).performClick();

		waitUntil("maintenance", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent maintenance = shadowOf(main).getNextStartedActivity();
		assertEquals(MaintenanceActivity.class.getName(), maintenance.getComponent().getClassName());
		// getIntExtra falls back to 0 when the extra is absent, so 2 shows the dialog set
		// service_type.
		assertEquals(2, maintenance.getIntExtra("service_type", 0));
		JsonObject audi = cars().get(0).getAsJsonObject();
		// The server's first car, the 奥迪, now holds the edited mileage and date, and the mileage
		// is kept locally too.
		assertEquals("31500", audi.get("car_mileage").getAsString());
		assertEquals("2014-6-20", audi.get("car_buy_time").getAsString());
		assertEquals("31500", DataRequest.getValueByKey(app, "mileage"));
	}
}
