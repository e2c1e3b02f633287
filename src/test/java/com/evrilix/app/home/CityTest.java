/*
 * Covers choosing a city from the home tab's location label. openCities waits for the default
 * city's feed, checks the label, opens CityActivity and taps a province so its city list loads.
 * After a choice the app stores the city id, name and area list locally. The home tab's notice and
 * store lists are then reloaded for that city.
 */
package com.evrilix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.fragment.HomeFragment;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.CityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Choosing the city from the home tab's city label. */
public class CityTest extends AppTestBase {

	private CityActivity openCities(MainActivity main) throws Exception {
		View home = HomeFragment.self.getView();
		TextView notice = (TextView) home.findViewById(R.id.tv_banner1);
		// Waiting for 青岛's notice and four recommended stores makes sure the default city's load
		// has ended before the city changes.
		waitUntil("青岛's feed", () -> notice.getText().toString().equals("春节期间门店营业时间调整公告")
				&& ((AdapterView<?>) home.findViewById(R.id.gridview_fragment_home_storerecommend)).getAdapter().getCount() == 4);
		assertEquals("青岛市", ((TextView) home.findViewById(R.id.textview_fragment_home_location)).getText().toString());
		home.findViewById(R.id.textview_fragment_home_location).performClick();
		CityActivity cities = next(main, CityActivity.class);
		AdapterView<?> provinces = (AdapterView<?>) cities.findViewById(R.id.listview_activity_city_province);
		waitUntil("the provinces", () -> Rows.has(provinces, "山东省"));
		// Tapping the province fills the second list with its cities, which each test then waits
		// for or skips.
		Rows.tap(provinces, "山东省");
		return cities;
	}

	@Test
	public void theChosenCityIsKeptAndTheHomeLabelAndLaterRequestsFollowIt() throws Exception {
		MainActivity main = startApp();
		CityActivity cities = openCities(main);
		AdapterView<?> cityList = (AdapterView<?>) cities.findViewById(R.id.listview_activity_city_city);
		waitUntil("the cities", () -> Rows.has(cityList, "青岛市") && Rows.has(cityList, "济南市"));
		Rows.tap(cityList, "济南市");
		cities.findViewById(R.id.textview_activity_city_submit).performClick();
		waitUntil("chosen", () -> cities.isFinishing());
		// 济南市 is stored with id 1400, replacing the default 1369 that the other test expects to
		// stay.
		assertEquals("1400", DataRequest.getValueByKey(app, "cityId"));
		assertEquals("济南市", DataRequest.getValueByKey(app, "cityName"));
		List<String> areas = new ArrayList<String>();
		// The area list comes back as plain objects, so each is cast to AreaBean to read its name.
		for (Object area : DataRequest.getListValueByKey(app, "arealist")) {
			areas.add(((AreaBean) area).getName());
		}
		assertEquals("[历下区, 市中区]", areas.toString());

		comeBackTo(main);
		View home = HomeFragment.self.getView();
		assertEquals("济南市", ((TextView) home.findViewById(R.id.textview_fragment_home_location)).getText().toString());
		TextView notice = (TextView) home.findViewById(R.id.tv_banner1);
		// Coming back to home must reload the notice for the chosen city.
		waitUntil("济南's notice", () -> notice.getText().toString().equals("泉城车服（历下店）正式开业"));
		AdapterView<?> stores = (AdapterView<?>) home.findViewById(R.id.gridview_fragment_home_storerecommend);
		waitUntil("济南's wash store", () -> Rows.texts(stores, R.id.textview_item_fragment_home_store_name).toString().equals("[泉城车服（历下店）]"));
		// Switching the store category to tyres leaves no 济南 stores, so the list empties and the
		// no-store label shows.
		home.findViewById(R.id.linearlayout_fragment_home_tyre).performClick();
		waitUntil("no tyre store in 济南", () -> stores.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, home.findViewById(R.id.textview_fragment_home_none_storerecommend).getVisibility());
	}

	@Test
	public void confirmingWithoutACityAsksForOne() throws Exception {
		MainActivity main = startApp();
		CityActivity cities = openCities(main);
		// Confirming before any city is tapped must show a toast, keep the screen open and leave
		// cityId at 1369.
		cities.findViewById(R.id.textview_activity_city_submit).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		assertTrue(!cities.isFinishing());
		assertEquals("1369", DataRequest.getValueByKey(app, "cityId"));
	}
}
