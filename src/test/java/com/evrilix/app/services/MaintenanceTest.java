/*
 * Walks the maintenance and tyre entries of the home tab. services confirms the stored mileage in
 * the entry dialog and waits for the store list; openStore taps a store by name, and book reaches
 * the goods screen, whose total, item count and cost rows are checked. Other tests swap the oil
 * through the change screen and its product page, leave services out in the grid, and change the
 * tyre count up to its purchase limit. The last one favourites a store after logging in. tap idles
 * the main looper because the goods screen posts its price update instead of applying it at once.
 */
package com.evrilix.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangeproduct_listBean;
import com.evrilix.app.core.bean.MaintenanceServiceDetailBean;
import com.evrilix.app.core.bean.MaintenanceStoreDetailBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.GoodsDetailsWebViewActivity;
import com.evrilix.app.core.ui.home.MaintenanceActivity;
import com.evrilix.app.core.ui.home.MaintenanceDetailActivity;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseActivity;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseChangeActivity;
import com.evrilix.app.core.ui.home.MaintenanceWebViewActivivty;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Maintenance and tyres, from the home tab to the order screen. */
public class MaintenanceTest extends ServicesTestBase {

	/** A home tab entry (保养 / 轮胎): the dialog confirms the car's mileage, then the service list with its stores. */
	private MaintenanceActivity services(MainActivity main, int entry) throws Exception {
		assertTrue(main.findViewById(entry).performClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's field must hold the value stored under the mileage key, so the test reads
		// it back from storage instead of repeating the number.
		assertEquals(DataRequest.getValueByKey(app, "mileage"), ((EditText) dialog.findViewById(R.id.dialog_edittext_fragment_home_mileage)).getText().toString());
		assertTrue(dialog.findViewById(R.id.textview_submit).performClick());
		MaintenanceActivity list = next(main, MaintenanceActivity.class);
		// Any non-empty store list counts as loaded.
		waitUntil("stores", () -> stores(list).length() > 0);
		return list;
	}

	/** The store names listed, joined by "|". */
	static String stores(MaintenanceActivity list) {
		ListAdapter adapter = ((ListView) list.findViewById(R.id.listview_activity_maintenance)).getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof MaintenanceStoreDetailBean) {
				// A separator goes before every name but the first, and rows without a store bean
				// are skipped. Stores A then B give "A|B", in list order, unlike the sorted names
				// of the beauty test.
				names.append(names.length() > 0 ? "|" : "").append(((MaintenanceStoreDetailBean) adapter.getItem(i)).getStore_name());
			}
		}
		return names.toString();
	}

	private MaintenanceDetailActivity openStore(MaintenanceActivity list, String name) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.listview_activity_maintenance);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			if (item instanceof MaintenanceStoreDetailBean && ((MaintenanceStoreDetailBean) item).getStore_name().equals(name)) {
				// Stops at the first store with that name and picks up its detail screen right
				// away. The AssertionError is thrown only when no row matches.
				lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
				return storeDetail(list, name);
			}
		}
		throw new AssertionError("no store " + name);
	}

	/** The row of a list whose view {@code id} shows {@code text}. */
	static View row(ListView list, int id, String text) {
		// Only the ListView's child views are searched, so a row that is not laid out on screen is
		// not found, and a missing row ends in an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			View label = list.getChildAt(i).findViewById(id);
			if (label instanceof TextView && ((TextView) label).getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	@Test
	public void maintenanceIsBookedWithAnotherOilAndReachesTheOrderScreen() throws Exception {
		chooseCar("12000");
		MaintenanceActivity list = services(home(), R.id.textview_fragment_home_maintenance);
		// Two maintenance stores are offered for this car, in list order.
		assertEquals("示例车服中心（市南店）|崂山快修养护中心", stores(list));
		MaintenanceGoodsChooseActivity goods = book(openStore(list, "示例车服中心（市南店）"));
		assertEquals("智能保养", text(goods, R.id.textview_titleName));
		// oil 328+60, oil filter 38, air filter 68+20, air-con filter 78+20
		assertEquals("￥612.00", text(goods, R.id.textview_price_final));
		// Four goods: oil, oil filter, air filter and air-con filter.
		assertEquals("共4件商品", text(goods, R.id.textview_goods_count));

		// swap the oil for the other brand the store has
		ListView items = (ListView) goods.findViewById(R.id.expandablelistview_activity_maintenancegoodschoose);
		View oil = row(items, R.id.textview_activity_maintenancegoodschoose_category_name, "更换机油");
		assertTrue(oil.findViewById(R.id.textview_change).performClick());
		// Both intents are peeked before next() so that they can later be passed to receiveResult
		// as the requests each result answers.
		Intent changeIntent = shadowOf(goods).peekNextStartedActivity();
		MaintenanceGoodsChooseChangeActivity change = next(goods, MaintenanceGoodsChooseChangeActivity.class);
		ListView others = (ListView) change.findViewById(R.id.expandablelistview_activity_maintenancegoodschoosechange);
		// The change screen offers two oils. The one whose first product name starts with the
		// target brand is clicked, and that opens its product page.
		waitUntil("other oils", () -> others.getAdapter().getCount() == 2);
		for (int i = 0; i < others.getAdapter().getCount(); i++) {
			MaintenanceGoodsChooseChangeproduct_listBean other = (MaintenanceGoodsChooseChangeproduct_listBean) others.getAdapter().getItem(i);
			if (other.getProduct_list_map().get(0).getProduct_name().startsWith("美孚")) {
				others.performItemClick(null, i, i);
			}
		}
		Intent pageIntent = shadowOf(change).peekNextStartedActivity();
		GoodsDetailsWebViewActivity page = next(change, GoodsDetailsWebViewActivity.class);
		assertEquals(server.getServerIp() + "/h5/product/product_detail.jhtml?commodity_id=101-p1",
				shadowOf((WebView) page.findViewById(R.id.webview_activity_activity_goodsdetailswebview_web)).getLastLoadedUrl());
		assertTrue(page.findViewById(R.id.textview_activity_activity_goodsdetailswebview_choose).performClick());
		// Results are carried back by hand, from the product page to the change screen and from
		// the change screen to the goods screen. Each uses the result code and intent that the
		// finishing activity set.
		shadowOf(change).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertTrue(change.isFinishing());
		shadowOf(goods).receiveResult(changeIntent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		// The other oil costs 70 more, so the 612 total becomes 682.
		assertEquals("￥682.00", text(goods, R.id.textview_price_final));

		Intent order = order(goods);
		OrderGoodsListBean bought = (OrderGoodsListBean) order.getSerializableExtra("goods");
		assertEquals("maintainance", bought.getOrderType());
		assertEquals("￥682.00", bought.getPrice());
		// The swapped oil becomes the first goods entry of the order.
		assertEquals("101-p1", bought.getGoods().get(0).getGoodsId());
		assertEquals("示例车服中心（市南店）", text(next(goods, ConfirmOrderActivity.class), R.id.textview_activity_confirmorder_storename));
	}

	@Test
	public void tyreServiceListsTyreStoresAndExplainsTheServiceCycle() throws Exception {
		chooseCar("12000");
		MaintenanceActivity list = services(home(), R.id.textview_fragment_home_tyre);
		// Tyre stores are checked by count only: three names between the separators.
		assertEquals(3, stores(list).split("\\|").length);
		MaintenanceGoodsChooseActivity goods = book(openStore(list, "黄岛轮胎专营店"));
		assertEquals("智能换胎", text(goods, R.id.textview_titleName));
		assertTrue(goods.findViewById(R.id.textview_activity_maintenance_tyre_hint).isShown());
		// wheel alignment 120, wheel balancing 80
		assertEquals("￥200.00", text(goods, R.id.textview_price_final));

		assertTrue(goods.findViewById(R.id.textview_activity_maintenance_explain).performClick());
		MaintenanceWebViewActivivty cycle = next(goods, MaintenanceWebViewActivivty.class);
		// The cycle page's query carries the car category id and the service item id.
		assertEquals(server.getServerIp() + "/h5/client/service_cycle/service_cycle_table.jhtml?car_category_id=1111&service_item_id=3",
				shadowOf((WebView) cycle.findViewById(R.id.webview_activity_activity_maintenancewebview_web)).getLastLoadedUrl());
	}

	@Test
	public void servicesCanBeLeftOutButNotAllAndTheCostRowsAddUpToTheTotal() throws Exception {
		// With this car all six grid services start checked.
		chooseCar("40000");
		MaintenanceActivity list = services(home(), R.id.textview_fragment_home_maintenance);
		GridView grid = (GridView) list.findViewById(R.id.gridview_activity_maintenance);
		assertEquals(6, checked(grid));
		// leave out all but the spark plugs
		for (int i = 0; i < 5; i++) {
			// These five clicks each uncheck one service and leave only the sixth.
			grid.performItemClick(null, i, i);
		}
		assertEquals(1, checked(grid));
		// Unchecking the last service would leave none, so the click is refused with a toast and
		// the count stays at one.
		grid.performItemClick(null, 5, 5);
		assertEquals("至少选择一项服务项", ShadowToast.getTextOfLatestToast());
		assertEquals(1, checked(grid));
		// Changing the services fetches the stores again; the spark plug choice is offered by the
		// two stores named.
		waitUntil("spark plug stores", () -> stores(list).equals("示例车服中心（市南店）|崂山快修养护中心"));

		MaintenanceGoodsChooseActivity goods = book(openStore(list, "崂山快修养护中心"));
		// four plugs at 75 plus 30 labour each
		assertEquals("￥420.00", text(goods, R.id.textview_price_final));
		assertEquals("共4件商品", text(goods, R.id.textview_goods_count));
		LinearLayout rows = (LinearLayout) goods.findViewById(R.id.linearlayout_activity_maintenancegoodschoose_footview_project_content);
		// The first cost row is goods, 4 × 75 = 300, and the second is labour, 4 × 30 = 120, which
		// together make the 420 total.
		assertEquals("￥300.00", cost(rows, 0));
		assertEquals("工时费", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals("￥120.00", cost(rows, 1));

		ListView items = (ListView) goods.findViewById(R.id.expandablelistview_activity_maintenancegoodschoose);
		// Clicking the only item unticks it and the total drops to ￥0; check-all ticks it again
		// and restores 420.
		items.performItemClick(null, 0, 0);
		assertEquals("￥0", text(goods, R.id.textview_price_final));
		assertTrue(goods.findViewById(R.id.texwview_check_all).performClick());
		assertEquals("￥420.00", text(goods, R.id.textview_price_final));
	}

	static String cost(LinearLayout rows, int row) {
		// Each cost row is a ViewGroup whose first child holds the label and whose second holds
		// the amount.
		return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(1)).getText().toString();
	}

	@Test
	public void theLastUnitABuyerMayStillBuyIsOrdered() throws Exception {
		chooseCar("12000");
		MaintenanceActivity list = services(home(), R.id.textview_fragment_home_maintenance);
		MaintenanceGoodsChooseActivity goods = book(openStore(list, "崂山快修养护中心"));
		ListView items = (ListView) goods.findViewById(R.id.expandablelistview_activity_maintenancegoodschoose);
		// only the oil change: the one oil each buyer may have
		for (int i = 1; i < 4; i++) {
			// Items 1 to 3 are unticked, which leaves only item 0, the oil change.
			items.performItemClick(null, i, i);
		}
		// 388 is the oil change alone at this store.
		assertEquals("￥388.00", text(goods, R.id.textview_price_final));
		OrderGoodsListBean bought = (OrderGoodsListBean) order(goods).getSerializableExtra("goods");
		// Only the ticked item is ordered: one entry, goods 103-p2.
		assertEquals(1, bought.getGoods().size());
		assertEquals("103-p2", bought.getGoods().get(0).getGoodsId());
		next(goods, ConfirmOrderActivity.class);
	}

	/** A phone's height, so that the goods list has room below the car, the hints and the total. */
	@Test
	@Config(qualifiers = "h640dp")
	public void tyresAreBoughtByCountAndOneOverTheLimitIsRefused() throws Exception {
		chooseCar("50000");
		MaintenanceActivity list = services(home(), R.id.textview_fragment_home_tyre);
		MaintenanceGoodsChooseActivity goods = book(openStore(list, "黄岛轮胎专营店"));
		// four tyres at 519+30, wheel alignment 120, wheel balancing 80
		assertEquals("￥2396.00", text(goods, R.id.textview_price_final));
		ListView items = (ListView) goods.findViewById(R.id.expandablelistview_activity_maintenancegoodschoose);
		View tyres = row(items, R.id.textview_activity_maintenancegoodschoose_category_name, "更换轮胎");
		assertTrue(tyres.findViewById(R.id.linearlayout_add_reduce).isShown());
		// Going from four tyres to three takes one tyre at 519 + 30 = 549 off the total: 2396 −
		// 549 = 1847.
		tap(tyres.findViewById(R.id.textview_reduce));
		assertEquals("3", ((TextView) tyres.findViewById(R.id.textview_number)).getText().toString());
		assertEquals("￥1847.00", text(goods, R.id.textview_price_final));
		// The count is three tyres plus alignment and balancing, five goods.
		assertEquals("共5件商品", text(goods, R.id.textview_goods_count));
		LinearLayout rows = (LinearLayout) goods.findViewById(R.id.linearlayout_activity_maintenancegoodschoose_footview_project_content);
		// The last cost row is labour: 3 × 30 for the tyres plus 120 and 80 makes 290.
		assertEquals("￥290.00", cost(rows, rows.getChildCount() - 1));
		Intent order = order(goods);
		assertEquals("￥1847.00", text(next(goods, ConfirmOrderActivity.class), R.id.textview_activity_confirmorder_ordermoney));
		// The order carries the reduced count as the first goods entry's goodsnum.
		assertEquals("3", ((OrderGoodsListBean) order.getSerializableExtra("goods")).getGoods().get(0).getGoodsnum());

		// the tyre's purchase limit is four
		tap(tyres.findViewById(R.id.textview_add));
		// Two adds take the count from three to five, one over the limit.
		tap(tyres.findViewById(R.id.textview_add));
		// The price is not capped while adding: 1847 + 2 × 549 = 2945. The limit is enforced only
		// at submit.
		assertEquals("￥2945.00", text(goods, R.id.textview_price_final));
		assertTrue(goods.findViewById(R.id.textview_activity_maintenancegoodschoose_submit).performClick());
		waitUntil("limit", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("您能够以活动价购买该商品的数量已达上限，请修改数量后再试",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The refused submit starts no confirm screen.
		assertNull(shadowOf(goods).peekNextStartedActivity());
	}

	/** A tap on the goods screen, and the price update that it posts. */
	private static void tap(View view) {
		assertTrue(view.performClick());
		// Idling runs the posted update now, so the next assertion already sees the new total.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int checked(GridView grid) {
		int n = 0;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Reads each bean's check flag from the adapter data, not from the grid's views.
			n += ((MaintenanceServiceDetailBean) grid.getAdapter().getItem(i)).isIs_check() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aStoreIsFavouritedFromItsDetail() throws Exception {
		chooseCar("12000");
		MainActivity main = home();
		MaintenanceActivity list = services(main, R.id.textview_fragment_home_maintenance);
		MaintenanceDetailActivity detail = openStore(list, "崂山快修养护中心");
		View favourite = detail.findViewById(R.id.textview_activity_maintenancedetail_collection);
		// This first click happens while logged out. After logIn from the detail screen, the
		// second click is the one that succeeds, and the view's selected state marks it.
		assertTrue(favourite.performClick());
		logIn(detail);
		assertTrue(favourite.performClick());
		waitUntil("favourite", () -> favourite.isSelected());
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The store is opened afresh from the list, and its favourite must already show as
		// selected.
		assertTrue(openStore(list, "崂山快修养护中心").findViewById(R.id.textview_activity_maintenancedetail_collection).isSelected());
	}
}
