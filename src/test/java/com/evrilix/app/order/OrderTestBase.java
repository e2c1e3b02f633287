package com.evrilix.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.OrderGoodsDetailBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The orders jobs' tests: the seeded user logged in through the Mine tab, orders placed through the app's confirm screen. */
public abstract class OrderTestBase extends AppTestBase {

	/** Starts the app and logs the seeded user in from the Mine tab; returns the main screen, showing the Mine tab. */
	protected MainActivity startLoggedIn() throws Exception {
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		assertFalse(DataRequest.getValueByKey(app, "token").equals(""));
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		idle();
		return main;
	}

	/** Activates a coupon or card code from the Mine tab, as the user types it. */
	protected void activateCode(MainActivity main, String code) throws Exception {
		((EditText) main.findViewById(R.id.edittext_fragment_mine_cardnum)).setText(code);
		ShadowToast.reset();
		main.findViewById(R.id.imageview_fragment_mine_activate).performClick();
		waitUntil("activation answered", () -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** The goods extra a wash-car detail screen passes: one standard wash (five seats) at store 101, ￥19.90. */
	protected static OrderGoodsListBean washGoods() {
		return goods("carWashing", "洗车服务", "101-w01", "标准洗车（五座轿车）", "19.90");
	}

	protected static OrderGoodsListBean goods(String orderType, String service, String id, String name, String price) {
		OrderGoodsListBean goods = new OrderGoodsListBean();
		goods.setStorename("示例车服中心（市南店）");
		goods.setBusinesstime("08:30-18:30");
		goods.setAddress("青岛市市南区香港中路10号");
		goods.setServicename(service);
		goods.setOrderType(orderType);
		goods.setPrice("￥" + price);
		List<OrderGoodsDetailBean> list = new ArrayList<OrderGoodsDetailBean>();
		OrderGoodsDetailBean g = new OrderGoodsDetailBean();
		g.setGoodsId(id);
		g.setGoodsname(name);
		g.setGoodsnum("1");
		g.setGoodsprice(price);
		list.add(g);
		goods.setGoods(list);
		return goods;
	}

	/** Opens the confirm screen with the goods extra, as a service screen does, and waits for its coupon list. */
	protected ConfirmOrderActivity confirmOrder(Activity from, OrderGoodsListBean goods) throws Exception {
		Intent intent = new Intent(from, ConfirmOrderActivity.class);
		intent.putExtra("goods", goods);
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
		waitLoaded("coupons");
		return confirm;
	}

	/** Waits until the loading dialog that the last request showed is closed (its reply has arrived). */
	protected void waitLoaded(String what) throws Exception {
		waitUntil(what, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for an alert with the message and presses one of its buttons. */
	protected void answerAlert(String message, int which) throws Exception {
		waitUntil("alert " + message, () -> latestAlert() != null && latestAlert().isShowing()
				&& message.equals(String.valueOf(shadowOf(latestAlert()).getMessage())));
		latestAlert().getButton(which).performClick();
		idle();
	}

	protected static final int YES = DialogInterface.BUTTON_POSITIVE;
	protected static final int NO = DialogInterface.BUTTON_NEGATIVE;

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void waitForToast(String text) throws Exception {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the activity has started another one, then creates that one. */
	protected <T extends Activity> T awaitNext(Activity from, Class<T> cls) throws Exception {
		waitUntil(cls.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	/** The list's rows (without header and footer views), laid out by its adapter. */
	protected static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			int type = list.getAdapter().getItemViewType(i);
			if (type == android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				continue;
			}
			rows.add(list.getAdapter().getView(i, null, (ViewGroup) list));
		}
		return rows;
	}

	protected static String rowText(View row, int id) {
		TextView t = (TextView) row.findViewById(id);
		assertNotNull(t);
		return t.getText().toString();
	}

	protected static void assertShown(View v) {
		assertEquals(View.VISIBLE, v.getVisibility());
	}

	/** Places a wash order and leaves the payment screen without paying: the order stays unpaid. */
	protected void placeUnpaidOrder(MainActivity main) throws Exception {
		ConfirmOrderActivity confirm = confirmOrder(main, washGoods());
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		ConfirmPaymentActivity pay = awaitNext(confirm, ConfirmPaymentActivity.class);
		pay.onBackPressed();
		confirm.finish();
	}

	/** Places a wash order paid in full by a free-wash coupon (activated from the Mine tab); returns its paid detail screen. */
	protected WaitServiceOrderDetailActivity placePaidOrder(MainActivity main) throws Exception {
		activateCode(main, "Q20160005");
		ConfirmOrderActivity confirm = confirmOrder(main, washGoods());
		confirm.findViewById(R.id.relativelayout_activity_confirmorder_useablecoupon).performClick();
		ListView coupons = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
		shadowOf(coupons).performItemClick(1);
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		answerAlert("您已通过优惠券抵扣了全部金额，是否确认下单", YES);
		WaitServiceOrderDetailActivity detail = awaitNext(confirm, WaitServiceOrderDetailActivity.class);
		waitLoaded("order detail");
		return detail;
	}

	/** Opens My Orders from a Mine tab shortcut and waits for its list to hold the rows. */
	protected MyOrderActivity openMyOrders(MainActivity main, int shortcut, int rows) throws Exception {
		main.findViewById(shortcut).performClick();
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		awaitRows(orders.findViewById(R.id.xlistview_activity_myorder_myorder), rows);
		return orders;
	}

	protected void awaitRows(View list, int n) throws Exception {
		waitUntil(n + " rows", () -> rows((ListView) list).size() == n);
	}
}
