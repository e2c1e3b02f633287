/*
 * Drives the My Orders screens under Robolectric. Each test logs the seeded user in and may place
 * an unpaid wash order. It then opens the order list from a Mine tab shortcut and checks the rows,
 * the detail screens and the intents they start. Within one test the same MyOrderActivity is kept
 * after a detail screen closes, so the test waits for its reloaded rows instead of reopening it.
 * The last test checks what happens when the stored token is rejected.
 */
package com.evrilix.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.HistoryOrderActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.WaitPayOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My orders, their details by state, delete, history. */
public class MyOrdersTest extends OrderTestBase {

	@Test
	public void pendingPaymentShortcutListsTheUnpaidOrderAndItsDetailGoesOnToPay() throws Exception {
		MainActivity main = startLoggedIn();
		placeUnpaidOrder(main);
		// The pending-payment shortcut opens the list already on that tab, so only the order just
		// placed is expected, and that tab's underline must be visible.
		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_waitpay, 1);
		assertShown(orders.findViewById(R.id.linearlayout_activity_myorder_waitpay_underline));
		View row = rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0);
		assertEquals("待付款", rowText(row, R.id.textview_item_myorder_state));
		// 19.90 is the price of washGoods, the only goods that placeUnpaidOrder buys.
		assertEquals("￥19.90", rowText(row, R.id.textview_item_myorder_price));
		assertEquals("去付款", rowText(row, R.id.textview_item_myorder_pay));
		row.performClick();
		WaitPayOrderDetailActivity detail = next(orders, WaitPayOrderDetailActivity.class);
		// The detail screen fetches the order itself, so its status and total are read only after
		// the loading dialog closes.
		waitLoaded("order detail");
		assertEquals("待支付", text(detail, R.id.textview_activity_waitpayorderdetail_orderstatus));
		assertEquals("￥19.90", text(detail, R.id.textview_activity_waitpayorderdetails_allprice));
		detail.findViewById(R.id.textview_activity_waitpayorderdetails_submit).performClick();
		// getNextStartedActivity consumes the intent, so the payment screen is checked but never
		// created; the price travels as an already formatted string extra.
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("￥19.90", pay.getStringExtra("order_price"));

		// Switching to the waiting-for-service tab fetches the list again, and the unpaid order
		// must not appear there, so zero rows are awaited.
		orders.findViewById(R.id.linearlayout_activity_myorder_waitservice).performClick();
		awaitRows(orders.findViewById(R.id.xlistview_activity_myorder_myorder), 0);
		assertShown(orders.findViewById(R.id.linearlayout_activity_myorder_waitservice_underline));
	}

	@Test
	public void anUnpaidOrderCanBeDeleted() throws Exception {
		MainActivity main = startLoggedIn();
		placeUnpaidOrder(main);
		// The all-orders shortcut also lists the unpaid order as its single row.
		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_allorder, 1);
		rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0).performClick();
		WaitPayOrderDetailActivity detail = next(orders, WaitPayOrderDetailActivity.class);
		waitLoaded("order detail");
		detail.findViewById(R.id.imageview_activity_waitpayorderdetails_delete).performClick();
		// Deletion asks for confirmation first; answerAlert presses the positive button and idles
		// the main looper so that the delete request goes out.
		answerAlert("确认删除？", YES);
		waitForToast("删除成功！");
		// After a successful delete the detail screen closes itself.
		assertTrue(detail.isFinishing());
		// Back on the list, the test expects it to reload and come up empty.
		comeBackTo(orders);
		awaitRows(orders.findViewById(R.id.xlistview_activity_myorder_myorder), 0);
	}

	@Test
	public void historyListsTheLegacyOrders() throws Exception {
		MainActivity main = startLoggedIn();
		// No order is placed here, so the current list settles at zero rows; the legacy orders are
		// reached only through the explain link.
		MyOrderActivity orders = openMyOrders(main, R.id.imageview_fragment_mine_allorder, 0);
		assertShown(orders.findViewById(R.id.linearlayout_activity_myorder_allorder_underline));
		orders.findViewById(R.id.textview_explain).performClick();
		HistoryOrderActivity history = next(orders, HistoryOrderActivity.class);
		ListView list = (ListView) history.findViewById(R.id.xlistview_activity_historyorder_list);
		// The server's history holds two orders, consumed first and refunded second, and each row
		// shows exactly one of its two status layouts.
		awaitRows(list, 2);
		View consumed = rows(list).get(0);
		View refunded = rows(list).get(1);
		assertShown(consumed.findViewById(R.id.linerlayout_activity_historyorder_complete));
		assertEquals(View.GONE, consumed.findViewById(R.id.linerlayout_activity_historyorder_refund).getVisibility());
		assertEquals("已消费", rowText(consumed, R.id.textview_activity_historyorder_order_status_complete));
		assertShown(refunded.findViewById(R.id.linerlayout_activity_historyorder_refund));
		assertEquals("行程有变", rowText(refunded, R.id.textview_activity_historyorder_refund_reason));
		assertEquals("￥368.00", rowText(refunded, R.id.textview_activity_historyorder_refund_amount));
	}

	@Test
	public void anExpiredTokenSendsTheUserToLogIn() throws Exception {
		MainActivity main = startLoggedIn();
		// Overwrites the stored token with a value the server is expected to reject, while the app
		// still counts as logged in.
		DataRequest.saveValueByKey(app, "token", "0123456789abcdef0123456789abcdef");
		main.findViewById(R.id.relativelayout_fragment_mine_waitcomment).performClick();
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		Intent login = null;
		// The order list's request answers asynchronously, so the test polls until another
		// activity has been started; peeking leaves the intent in place for the
		// getNextStartedActivity call that follows.
		waitUntil("login opened", () -> shadowOf(orders).peekNextStartedActivity() != null);
		login = shadowOf(orders).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// On a token error the login screen gets the flag, and the stored token is reset to the
		// empty string.
		assertTrue(login.getBooleanExtra("isTokenError", false));
		assertEquals("", DataRequest.getValueByKey(app, "token"));
	}
}
