/*
 * Drives the car-wash flow under Robolectric. Each test starts from home(), opens the wash store
 * list from the home tab and picks a store by name, then clicks through detail, login, card and
 * order screens, checking labels, toasts and the intents each screen starts. washStores waits for
 * rows to arrive, and openStore waits until the detail shows the chosen name, so later steps read
 * loaded views. A purchase made while logged out takes two submits: the first opens the login
 * screen, logIn completes it, and the same submit is clicked again.
 */
package com.evrilix.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.bean.WashCarStoreBean;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.SafeguardPlanActivity;
import com.evrilix.app.core.ui.home.UseableCardActivity;
import com.evrilix.app.core.ui.home.WashCarActivity;
import com.evrilix.app.core.ui.home.WashCarCardListActivity;
import com.evrilix.app.core.ui.home.WashCarDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;
import com.evrilix.app.core.ui.store.StoreCommentListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/** Wash stores, a wash bought or paid with a wash card. */
public class WashCarTest extends ServicesTestBase {

	/**
	 * Taps the home tab's wash entry and returns the store list only once its adapter holds at
	 * least one store, so callers can count or click rows right away.
	 */
	private WashCarActivity washStores(MainActivity main) throws Exception {
		assertTrue(main.findViewById(R.id.textview_fragment_home_washcar).performClick());
		WashCarActivity list = next(main, WashCarActivity.class);
		waitUntil("wash stores", () -> stores(list).getCount() > 0);
		return list;
	}

	/**
	 * Unwraps the HeaderViewListAdapter so that counts and items cover only store rows; the
	 * ListView's own adapter would also count any header or footer views.
	 */
	static ListAdapter stores(WashCarActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.listview_activity_washcar);
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Scans the ListView's own, header-wrapping adapter so that index i is the position
	 * performItemClick expects. If a header sat at position 0, the first store would be at
	 * position 1. The instanceof check skips rows that are not WashCarStoreBean. When no row has
	 * that name, it throws AssertionError.
	 */
	private WashCarDetailActivity openStore(WashCarActivity list, String name) throws Exception {
		ListView lv = (ListView) list.findViewById(R.id.listview_activity_washcar);
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof WashCarStoreBean && ((WashCarStoreBean) item).getStore_name().equals(name)) {
				lv.performItemClick(null, i, adapter.getItemId(i));
				WashCarDetailActivity detail = next(list, WashCarDetailActivity.class);
				TextView storeName = (TextView) detail.findViewById(R.id.textview_activity_washcardetail_storename);
				waitUntil("wash detail", () -> storeName.getText().toString().equals(name));
				return detail;
			}
		}
		throw new AssertionError("no store " + name);
	}

	@Test
	public void aWashIsBoughtFromTheHomeTabAfterLoggingIn() throws Exception {
		MainActivity main = home();
		WashCarActivity list = washStores(main);
		// With no filter set there are four stores, the total that the filter test narrows to 2
		// and then 1.
		assertEquals(4, stores(list).getCount());
		WashCarDetailActivity detail = openStore(list, "示例车服中心（市南店）");
		assertEquals("￥19.90", text(detail, R.id.textview_activity_washcar_allprice));

		// This first submit happens while logged out, so it leads to the login screen rather than
		// an order. After logIn, the second click starts the order screen.
		assertTrue(detail.findViewById(R.id.textview_activity_washcar_submit).performClick());
		logIn(detail);
		assertTrue(detail.findViewById(R.id.textview_activity_washcar_submit).performClick());
		waitForNext(detail);
		// The intent is peeked rather than taken, so it stays queued and next(detail,
		// ConfirmOrderActivity.class) below can still use it.
		Intent order = shadowOf(detail).peekNextStartedActivity();
		// The order screen receives the whole order as the serializable goods extra: one wash
		// item, 101-w01, at 19.90, the price the detail showed as ￥19.90.
		OrderGoodsListBean goods = (OrderGoodsListBean) order.getSerializableExtra("goods");
		assertEquals("carWashing", goods.getOrderType());
		assertEquals("101-w01", goods.getGoods().get(0).getGoodsId());
		assertEquals("19.90", goods.getGoods().get(0).getGoodsprice());
		ConfirmOrderActivity confirm = next(detail, ConfirmOrderActivity.class);
		assertEquals("示例车服中心（市南店）", text(confirm, R.id.textview_activity_confirmorder_storename));
	}

	@Test
	public void theFiltersNarrowTheStoreList() throws Exception {
		WashCarActivity list = washStores(home());
		assertTrue(list.findViewById(R.id.relativelayout_activity_washcar_washcartype).performClick());
		// The type filter opens as a PopupWindow outside the activity's view tree, so it is
		// reached through the application shadow's latest popup.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.getContentView().findViewById(R.id.textview_popupwindow_activity_washcar_delicacy).performClick());
		// The delicacy option reloads the list: 2 of the 4 stores remain and the label switches to
		// 精致洗车.
		waitUntil("fine-wash stores", () -> stores(list).getCount() == 2);
		assertEquals("精致洗车", text(list, R.id.textview_activity_washcar_washcartype));

		assertTrue(list.findViewById(R.id.relativelayout_activity_washcar_area).performClick());
		popup = shadowOf(app).getLatestPopupWindow();
		ListView areas = (ListView) popup.getContentView().findViewById(R.id.listview_popupwindow_activity_washcar_areas);
		// Row 0 of the area list is the 全部 entry, so position 2 picks the second entry after it.
		// The label then reads 市北区 and one store, 市北精洗工坊, is left.
		assertEquals("全部", ((AreaBean) areas.getAdapter().getItem(0)).getName());
		areas.performItemClick(null, 2, 2);
		waitUntil("stores in the area", () -> stores(list).getCount() == 1);
		assertEquals("市北区", text(list, R.id.textview_activity_washcar_area));
		assertEquals("市北精洗工坊", ((WashCarStoreBean) stores(list).getItem(0)).getStore_name());
	}

	@Test
	public void aWashCardPaysTheWashAndOneWashIsSpent() throws Exception {
		MainActivity main = home();
		// Tapping Mine while logged out leads to the login screen; after logIn, the second tap
		// shows the Mine tab itself.
		assertTrue(main.findViewById(R.id.linearlayout_home_menu_mine).performClick());
		logIn(main);
		assertTrue(main.findViewById(R.id.linearlayout_home_menu_mine).performClick());
		// Runs the main looper's queued work so the Mine tab's views are in place before its code
		// box is filled.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) main.findViewById(R.id.edittext_fragment_mine_cardnum)).setText("WC88880001");
		// Activating WC88880001 gives this user a wash card. The activation answers
		// asynchronously, so the test waits for the success toast.
		assertTrue(main.findViewById(R.id.imageview_fragment_mine_activate).performClick());
		waitUntil("card activated", () -> "激活成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.findViewById(R.id.linearlayout_home_menu_homepage).performClick());
		shadowOf(Looper.getMainLooper()).idle();

		WashCarDetailActivity detail = openStore(washStores(main), "示例车服中心（市南店）");
		// Because the user holds a card, the detail shows the five_cardtext view, and submit opens
		// UseableCardActivity instead of the order screen.
		assertTrue(detail.findViewById(R.id.textview_activity_washcardetail_five_cardtext).isShown());
		assertTrue(detail.findViewById(R.id.textview_activity_washcar_submit).performClick());
		waitForNext(detail);
		UseableCardActivity card = next(detail, UseableCardActivity.class);
		assertEquals("标准洗车10次卡", text(card, R.id.textview_card_name));
		// The newly activated card still has all 10 washes.
		assertEquals("10次", text(card, R.id.textview_surplus_time));
		// Using the card pays at once: a success toast appears and WaitServiceOrderDetailActivity
		// starts with an order_id, with no ConfirmOrderActivity step.
		assertTrue(card.findViewById(R.id.textview_immediately_use).performClick());
		waitForNext(card);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// The intent is taken rather than peeked, so the paid-order intent is consumed from the
		// card screen's queue.
		Intent paid = shadowOf(card).getNextStartedActivity();
		assertEquals(WaitServiceOrderDetailActivity.class.getName(), paid.getComponent().getClassName());
		assertTrue(paid.getStringExtra("order_id") != null);

		// Submitting again from the same detail opens a new card screen whose count has dropped
		// from 10 to 9, so exactly one wash was spent.
		assertTrue(detail.findViewById(R.id.textview_activity_washcar_submit).performClick());
		waitForNext(detail);
		assertEquals("9次", text(next(detail, UseableCardActivity.class), R.id.textview_surplus_time));
	}

	@Test
	public void theStoreIsCalledItsGuaranteeShownAndItsReviewsOpened() throws Exception {
		WashCarDetailActivity detail = openStore(washStores(home()), "示例车服中心（市南店）");
		// The phone icon starts an ACTION_DIAL intent with the store's tel: number, which opens
		// the dialer without placing the call.
		assertTrue(detail.findViewById(R.id.imageview_activity_washcar_call).performClick());
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0532-80000001", call.getDataString());

		assertTrue(detail.findViewById(R.id.textview_activity_washcardetail_isjoin).performClick());
		SafeguardPlanActivity plan = next(detail, SafeguardPlanActivity.class);
		// The WebView shadow records the last URL it loaded, here a bundled asset, so the page is
		// checked by that URL and then by reading the asset file itself.
		String page = shadowOf((WebView) plan.findViewById(R.id.webview_activity_safeguardplan_web)).getLastLoadedUrl();
		assertEquals("file:///android_asset/bz_text_details.html", page);
		// try-with-resources closes the asset stream; the whole file is read and decoded as UTF-8
		// before searching for 保障计划.
		try (InputStream html = app.getAssets().open("bz_text_details.html")) {
			assertTrue(new String(html.readAllBytes(), "UTF-8").contains("保障计划"));
		}

		// The review count label reads 用户评价(2), and tapping the first review opens the full review
		// list for store 101.
		assertEquals("用户评价(2)", text(detail, R.id.textview_commentcount));
		assertTrue(detail.findViewById(R.id.linearlayout_activity_washcar_fristusercomment).performClick());
		Intent reviews = shadowOf(detail).getNextStartedActivity();
		assertEquals(StoreCommentListActivity.class.getName(), reviews.getComponent().getClassName());
		assertEquals("101", reviews.getStringExtra("store_id"));
	}

	@Test
	public void anExpiredLoginIsClearedAndTheLoginScreenOpens() throws Exception {
		MainActivity main = home();
		// Overwrites the stored token with one the server rejects, so the next call that needs a
		// login fails with a token error.
		DataRequest.saveValueByKey(app, "token", "expired");
		WashCarDetailActivity detail = openStore(washStores(main), "海泊河汽车美容店");
		// Submitting with the bad token opens LoginActivity flagged isTokenError, and the stored
		// token is emptied.
		assertTrue(detail.findViewById(R.id.textview_activity_washcar_submit).performClick());
		waitForNext(detail);
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isTokenError", false));
		assertEquals("", DataRequest.getValueByKey(app, "token"));
	}

	/** A wash card bought from the wash store list. */
	@Test
	public void aWashCardIsBoughtFromTheWashStoreList() throws Exception {
		WashCarActivity list = washStores(home());
		assertTrue(list.findViewById(R.id.linearlayout_activity_washcar_buycard).performClick());
		WashCarCardListActivity cards = next(list, WashCarCardListActivity.class);
		// On open, the card list shows the first card, 标准洗车10次卡, priced ￥199.00.
		waitUntil("cards", () -> text(cards, R.id.textview_activity_washcarcardlist_cardname).equals("标准洗车10次卡"));
		assertEquals("￥199.00", text(cards, R.id.textview_activity_washcarcardlist_price));
		assertTrue(cards.findViewById(R.id.relativelayout_activity_washcarcardlist_cardnum).performClick());
		// The count picker reuses the area popup's ListView id. Its 2 entries correspond to the
		// two cards, and position 1 switches the screen to the 5-wash card.
		ListView counts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
		assertEquals(2, counts.getAdapter().getCount());
		counts.performItemClick(null, 1, 1);
		assertEquals("精致洗车5次卡", text(cards, R.id.textview_activity_washcarcardlist_cardname));
		assertEquals("5次", text(cards, R.id.textview_activity_washcarcardlist_cardnum));

		assertTrue(cards.findViewById(R.id.textview_activity_washcarcardlist_submit).performClick());
		logIn(cards);
		assertTrue(cards.findViewById(R.id.textview_activity_washcarcardlist_submit).performClick());
		waitForNext(cards);
		// The ordered item is wc2 at 229.00, and getPrice holds the formatted total ￥229.00, not
		// the ￥199.00 of the first card.
		OrderGoodsListBean goods = (OrderGoodsListBean) shadowOf(cards).peekNextStartedActivity().getSerializableExtra("goods");
		assertEquals("wash_card", goods.getOrderType());
		assertEquals("￥229.00", goods.getPrice());
		assertEquals("wc2", goods.getGoods().get(0).getGoodsId());
		assertEquals("229.00", goods.getGoods().get(0).getGoodsprice());
		ConfirmOrderActivity confirm = next(cards, ConfirmOrderActivity.class);
		assertEquals("卡购买", text(confirm, R.id.textview_titleName));

		// back on the card list, it shows the first card again, and that is the one ordered
		comeBackTo(cards);
		waitUntil("cards again", () -> text(cards, R.id.textview_activity_washcarcardlist_cardname).equals("标准洗车10次卡"));
		// The user is already logged in now, so a single click starts a new order screen.
		assertTrue(cards.findViewById(R.id.textview_activity_washcarcardlist_submit).performClick());
		waitForNext(cards);
		goods = (OrderGoodsListBean) shadowOf(cards).peekNextStartedActivity().getSerializableExtra("goods");
		assertEquals("wc1", goods.getGoods().get(0).getGoodsId());
	}
}
