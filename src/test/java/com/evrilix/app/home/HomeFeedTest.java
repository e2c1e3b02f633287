/*
 * Robolectric tests that drive the home tab of MainActivity against the test server and check what
 * the asynchronous feed fills in. Each test starts the app, reaches the home views through
 * HomeFragment.self, polls with waitUntil until the relevant views are filled, and then checks
 * counts, texts and the activities that taps start. Server-side state such as a login token, a
 * favourite store or a default car is created through serverCall before startApp, so the first
 * feed load already reflects it. The last test works through the "serverIp" value that DataRequest
 * stores for the app. Rows builds each list row afresh through getView(i, null, list) to read or
 * tap it.
 */
package com.evrilix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.BannerDetailBean;
import com.evrilix.app.core.fragment.HomeFragment;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.CarouselPicItemActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;


/** The home feed and the hidden server choice on the home tab. */
public class HomeFeedTest extends AppTestBase {

	@Test
	public void homeShowsTheCitysBannersNoticesActivityAndRecommendedStoresByTab() throws Exception {
		// on Wi-Fi: on mobile data the image loader leaves pictures out
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are detailed state, network type, subtype 0, availability true and state.
		// The network is set before startApp so that the first feed load already sees it.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity main = startApp();
		// HomeFragment.self is read only after startApp has returned, once the home tab is
		// showing.
		View home = HomeFragment.self.getView();
		ViewPager banners = (ViewPager) home.findViewById(R.id.viewpager_fragment_home_adinfo);
		TextView notice = (TextView) home.findViewById(R.id.tv_banner1);
		ImageView activity = (ImageView) home.findViewById(R.id.imageview_fragment_home_active1);
		AdapterView<?> stores = (AdapterView<?>) home.findViewById(R.id.gridview_fragment_home_storerecommend);
		// All four parts are waited on in one condition, so the assertions that follow do not
		// depend on which part of the feed arrives first.
		waitUntil("the feed", () -> banners.getAdapter() != null && notice.getText().toString().equals("春节期间门店营业时间调整公告")
				&& activity.getDrawable() != null && stores.getAdapter().getCount() > 0);
		// The default tab's recommended grid holds four stores, and one of them has the wash store
		// name that the last test also waits for.
		assertEquals(4, stores.getAdapter().getCount());
		assertTrue(Rows.texts(stores, R.id.textview_item_fragment_home_store_name).contains("市北精洗工坊"));

		// A click on the pager opens the carousel page, which receives a BannerDetailBean under
		// the "banner_title" extra. The bean must carry a non-empty title.
		banners.performClick();
		CarouselPicItemActivity banner = next(main, CarouselPicItemActivity.class);
		assertTrue(((BannerDetailBean) banner.getIntent().getSerializableExtra("banner_title")).getBanner_title().length() > 0);
		banner.findViewById(R.id.imagebutton_back).performClick();
		assertTrue(banner.isFinishing());

		// Switching to the maintenance tab reloads the same grid with two stores. The maintenance
		// underline becomes VISIBLE and the wash underline becomes INVISIBLE rather than GONE.
		home.findViewById(R.id.linearlayout_fragment_home_maintain).performClick();
		waitUntil("maintenance stores", () -> Rows.texts(stores, R.id.textview_item_fragment_home_store_name).contains("崂山快修养护中心"));
		assertEquals(2, stores.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.linearlayout_fragment_home_maintain_line).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.linearlayout_fragment_home_washcar_line).getVisibility());

		// Rows.tap clicks the first row whose views show this text, at that row's position. The
		// intent it starts carries the store's id, "103", as a string extra.
		Rows.tap(stores, "崂山快修养护中心");
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("103", details.getStringExtra("store_id"));
	}

	@Test
	public void loggedInHomeShowsTheFavouriteStoresAndTheDefaultCar() throws Exception {
		String token = logIn("13800000000", "123456");
		// Favouriting is a toggle on the server: the identical call made later removes store 102
		// again, and the list then empties.
		serverCall("/client/v1001/favorite/favorite_store.jhtml", "token", token, "store_id", "102");
		// car_isdefault "1" makes this car the one the home card shows. Its mileage of 12000
		// appears in the expected mileage text.
		serverCall("/client/v1001/garage/add_car.jhtml", "token", token, "car_id", "3111", "car_mileage", "12000",
				"car_buy_time", "2015-5-1", "car_isdefault", "1");
		MainActivity main = startApp();
		View home = HomeFragment.self.getView();
		AdapterView<?> favourites = (AdapterView<?>) home.findViewById(R.id.listview_fragment_home_storecollection);
		TextView carName = (TextView) home.findViewById(R.id.textview_fragment_home_car_name);
		// The favourite list and the car card are filled by separate requests, so both are waited
		// on together.
		waitUntil("favourites and car", () -> favourites.getAdapter().getCount() == 1 && carName.getText().toString().equals("大众"));
		assertEquals("海泊河汽车美容店", Rows.texts(favourites, R.id.textview_item_fragment_home_storecollect_store_name).get(0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.relativelayout_fragement_home_defaultcar).getVisibility());
		// When a default car exists, the card is shown and the add-car prompt is GONE.
		assertEquals(View.GONE, home.findViewById(R.id.linearlayout_fragment_home_addcar).getVisibility());
		assertEquals("速腾", ((TextView) home.findViewById(R.id.textview_fragment_home_car_displacement)).getText().toString());
		assertEquals("当前里程 12000", ((TextView) home.findViewById(R.id.textview_fragment_home_car_mileage)).getText().toString());

		// Item 0 with id 0 is the single favourite row, which opens store 102's details.
		favourites.performItemClick(null, 0, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("102", details.getStringExtra("store_id"));
		// unfavoured on its page: back home, the list is empty
		serverCall("/client/v1001/favorite/favorite_store.jhtml", "token", token, "store_id", "102");
		// The empty list appears only after main is resumed, so the favourites are fetched again
		// on return rather than updated while away.
		comeBackTo(main);
		waitUntil("no favourites", () -> favourites.getAdapter().getCount() == 0);

		// A tap on the default-car card leads to the garage screen.
		home.findViewById(R.id.relativelayout_fragement_home_defaultcar).performClick();
		next(main, MyGarageActivity.class);
	}

	@Test
	public void anExpiredTokenSendsTheUserToLogIn() throws Exception {
		// A token the server rejects is saved before startup, so the very first authenticated
		// request fails.
		DataRequest.saveValueByKey(app, "token", "expired");
		MainActivity main = startApp();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns it.
		waitUntil("login", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isTokenError", false));
		// On a token error, the stored token is overwritten with an empty string, the login screen
		// opens with isTokenError true, and the toast is shown.
		assertEquals("", DataRequest.getValueByKey(app, "token"));
		assertTrue(ShadowToast.showedToast("用户信息已失效，请重新登录！"));
	}

	@Test
	public void theHiddenServerChoiceRewritesServerIpWhichLaterRequestsUse() throws Exception {
		startApp();
		View home = HomeFragment.self.getView();
		AdapterView<?> stores = (AdapterView<?>) home.findViewById(R.id.gridview_fragment_home_storerecommend);
		// The grid must be filled first, so the later wait for tyre stores can see the wash store
		// disappear.
		waitUntil("wash stores", () -> Rows.texts(stores, R.id.textview_item_fragment_home_store_name).contains("市北精洗工坊"));
		// The address the server reports is kept so that it can be written back after the choice
		// overwrites it.
		String standIn = server.getServerIp();
		home.findViewById(R.id.imageview_fragment_mine_more_pic1).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.linearlayout_popupwindow_activity_setting_testserver).performClick();
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(!choice.isShowing());
		String chosen = DataRequest.getValueByKey(app, "serverIp");
		assertNotEquals(standIn, chosen);
		assertTrue(chosen.startsWith("http://"));

		// the app reads the setting anew for each request: pointed back at the stand-in, the next request reaches it
		DataRequest.saveValueByKey(app, "serverIp", standIn);
		// The wait checks both that the tyre store appears and that the wash store disappears. A
		// grid still showing the old list therefore cannot satisfy it.
		home.findViewById(R.id.linearlayout_fragment_home_tyre).performClick();
		waitUntil("tyre stores", () -> Rows.texts(stores, R.id.textview_item_fragment_home_store_name).contains("黄岛轮胎专营店")
				&& !Rows.texts(stores, R.id.textview_item_fragment_home_store_name).contains("市北精洗工坊"));
	}
}
