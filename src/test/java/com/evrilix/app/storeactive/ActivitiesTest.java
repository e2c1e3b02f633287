/*
 * Tests the Active tab: a list of four activities whose rows show their state, an ended activity
 * that only shows a toast, and an activity page in a WebView whose store button is triggered
 * through callBridge. The flow then lists the stores offering the activity and shows the matched
 * goods on a store's booking screen. activeTab switches tabs and waits for all four rows, which
 * both tests need before clicking a row by its name. The second test shows that the same row
 * click, made logged out without a car, asks for a car first.
 */
package com.evrilix.app.storeactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.active.ActiveDetailsActivity;
import com.evrilix.app.core.ui.active.ActiveMatchingActivity;
import com.evrilix.app.core.ui.active.ActiveStoreListActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.ui.home.MaintenanceDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** The Active tab, an activity's page, the stores that offer it and the goods matched there. */
public class ActivitiesTest extends StoreActiveTestBase {

	/**
	 * Returns the list only once exactly 4 activity names are present, so callers can index rows 0
	 * to 3.
	 */
	ListView activeTab(MainActivity main) throws Exception {
		main.findViewById(R.id.linearlayout_home_menu_active).performClick();
		idle();
		final ListView list = (ListView) main.findViewById(R.id.xlistview_fragment_active_list);
		waitUntil("the activities", () -> column(list, R.id.textview_item_fragment_active_activity_name).size() == 4);
		return list;
	}

	@Test
	public void anActivityLeadsToItsStoresAndTheGoodsMatchedThere() throws Exception {
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		ListView list = activeTab(main);
		// There is one state label per row, in list order: two running, one not yet started and
		// one ended.
		assertEquals(Arrays.asList("活动剩余时间:", "活动剩余时间:", "距离活动开始剩余时间:", "活动已结束"),
				column(list, R.id.textview_item_fragment_active_activity_state));
		// Row 2 is the activity that has not started, so its time shows a countdown beginning
		// 4天23时.
		assertTrue(column(list, R.id.textview_item_fragment_active_activity_time).get(2).startsWith("4天23时"));

		// Tapping the ended activity only shows the toast 活动已经结束！ and starts no screen, which the
		// null peek confirms.
		clickRow(list, "冬季打蜡特惠");
		assertEquals("活动已经结束！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).peekNextStartedActivity());

		clickRow(list, "洗车季 19.9元起");
		ActiveDetailsActivity details = next(main, ActiveDetailsActivity.class);
		assertEquals("活动详情", ((TextView) details.findViewById(R.id.textview_titleName)).getText().toString());
		String page = loadedUrl(details, R.id.webview_activity_activedetails_web);
		assertEquals(server.getServerIp() + "/h5/store/store_details.jhtml?activityId=a1", page);
		// fetch reads the page from the test server; its HTML holds the pick('ac1') call that the
		// bridge call below reproduces.
		assertTrue(fetch(page).contains("pick('ac1')"));

		// the page's "选择门店" button for the standard wash
		callBridge(details, R.id.webview_activity_activedetails_web, "store", "storeListEvent", "ac1");
		ActiveStoreListActivity stores = next(details, ActiveStoreListActivity.class);
		final ListView storeList = (ListView) stores.findViewById(R.id.xlistview_activity_activestorelist_storelist);
		final int name = R.id.textview_item_activity_activestorelist_store_name;
		// The stores are compared as sets because the three may come back in any order.
		waitUntil("the activity's stores", () -> new HashSet<String>(column(storeList, name))
				.equals(new HashSet<String>(Arrays.asList(SHINAN, "海泊河汽车美容店", "市北精洗工坊"))));
		assertEquals("￥ 19.90", column(storeList, R.id.textview_item_activity_activestorelist_store_price).get(0));

		clickRow(storeList, SHINAN);
		Intent toStore = shadowOf(stores).peekNextStartedActivity();
		// The store opens as MaintenanceDetailActivity with intent_type 2 and store_id 101.
		assertEquals(2, toStore.getIntExtra("intent_type", 0));
		assertEquals("101", toStore.getStringExtra("store_id"));
		MaintenanceDetailActivity store = next(stores, MaintenanceDetailActivity.class);
		// Lets half a second of real time pass, then idle() runs the main looper's queued work, so
		// the store detail has loaded before submit is tapped.
		Thread.sleep(500);
		idle();
		store.findViewById(R.id.textview_activity_maintenancedetail_submit).performClick();
		ActiveMatchingActivity matching = next(store, ActiveMatchingActivity.class);
		final ExpandableListView goods = (ExpandableListView) matching.findViewById(R.id.expandablelistview_activity_activematching_expendlist);
		waitUntil("the matched goods", () -> goods.getExpandableListAdapter() != null);
		assertEquals(1, goods.getExpandableListAdapter().getGroupCount());
		// Builds the first child row of group 0 with no recycled view, to check that the single
		// matched good is the standard five-seat wash.
		View good = goods.getExpandableListAdapter().getChildView(0, 0, true, null, goods);
		assertTrue(shows(good, "标准洗车（五座轿车）"));
	}

	@Test
	public void aLoggedOutUserWithoutACarIsAskedToChooseOne() throws Exception {
		MainActivity main = startApp();
		clickRow(activeTab(main), "洗车季 19.9元起");
		// Logged out and with no car chosen, the row click shows the toast 请添加车型 and opens
		// ChooseCarBrandActivity instead of the activity page.
		assertEquals("请添加车型", ShadowToast.getTextOfLatestToast());
		assertEquals(ChooseCarBrandActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
