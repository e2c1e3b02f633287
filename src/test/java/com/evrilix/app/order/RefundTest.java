/*
 * Exercises an order after payment. A wash order paid by coupon is placed, and its service code,
 * QR image, map and dial actions are checked. A refund is then requested through the reason popup
 * and the excuse field, and the test server's decideRefund grants or refuses it. In the granted
 * case the order is followed through the refund tab, its refunding and refunded detail screens and
 * finally its deletion. In the refused case it must fall back to waiting for service. Both tests
 * read the service code from the detail screen because decideRefund is given that code.
 */
package com.evrilix.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.baidunavigation.NavigationActivity;
import com.evrilix.app.core.ui.mine.ApplyRefundActivity;
import com.evrilix.app.core.ui.mine.BlowUpPicActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.RefundedOrderDetailActivity;
import com.evrilix.app.core.ui.mine.RefundingOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;

import org.junit.Test;

/** Use a booked service (code, map, call) and ask for a refund. */
public class RefundTest extends OrderTestBase {

	@Test
	public void aPaidOrderShowsItsCodeAndARefundIsGrantedByTheStore() throws Exception {
		MainActivity main = startLoggedIn();
		WaitServiceOrderDetailActivity detail = placePaidOrder(main);
		String code = text(detail, R.id.textview_activity_waitserviceorderdetails_ordercodes);
		// The service code is eight digits. It is reused below to build the expected QR image name
		// and to tell the server which order to decide.
		assertTrue(code.matches("\\d{8}"));

		detail.findViewById(R.id.imageview_activity_waitserviceorderdetails_twodimensioncode).performClick();
		Intent qr = shadowOf(detail).getNextStartedActivity();
		assertEquals(BlowUpPicActivity.class.getName(), qr.getComponent().getClassName());
		// The enlarged image is a server URL, so only its suffix, built from the code, is checked
		// and the host is left out.
		assertTrue(qr.getStringExtra("order_wechat_url").endsWith("/img/qr-" + code + ".png"));
		detail.findViewById(R.id.textview_activity_waitserviceorderdetails_gps).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(NavigationActivity.class.getName(), map.getComponent().getClassName());
		// The store's coordinates are passed as string extras.
		assertEquals("36.0662", map.getStringExtra("order_store_lat"));
		assertEquals("120.3826", map.getStringExtra("order_store_lng"));
		detail.findViewById(R.id.textview_activity_waitserviceorderdetail_call).performClick();
		// The call button only opens the dialer with ACTION_DIAL; no call screen of the app is
		// created.
		assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());

		detail.findViewById(R.id.textview_activity_waitserviceorderdetail_refund).performClick();
		ApplyRefundActivity refund = next(detail, ApplyRefundActivity.class);
		// The first submit, with no reason chosen, is refused. The second, with a reason but no
		// excuse, is refused too. Only the third, with both set, reaches the server.
		refund.findViewById(R.id.textview_activity_applyrefund_refund).performClick();
		waitForToast("请先选择退款原因");
		chooseReason(refund, R.id.textview_popupwindow_activity_applyrefund_8);
		assertEquals("其他", text(refund, R.id.textview_activity_applyrefund_refundreason));
		refund.findViewById(R.id.textview_activity_applyrefund_refund).performClick();
		waitForToast("请填写退款理由");
		((EditText) refund.findViewById(R.id.edittext_activity_applyrefund_refundexcuse)).setText("临时出差");
		refund.findViewById(R.id.textview_activity_applyrefund_refund).performClick();
		waitForToast("提交成功,请注意查看消息中心,退款进度将以消息推送的方式提醒您！");
		assertTrue(refund.isFinishing());
		// The refund screen finishes with RESULT_OK, but Robolectric does not deliver that result
		// to the detail screen. The result is therefore fed back by hand with the detail's own
		// startActivityForResult intent, after which the detail finishes as well.
		assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());

		// The order is still listed under all orders; the refund tab then narrows the list to this
		// one refunding order.
		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_allorder, 1);
		orders.findViewById(R.id.linearlayout_activity_myorder_refund).performClick();
		ListView list = (ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder);
		awaitRows(list, 1);
		View row = rows(list).get(0);
		assertEquals("退款中", rowText(row, R.id.textview_item_myorder_state));
		row.performClick();
		RefundingOrderDetailActivity refunding = next(orders, RefundingOrderDetailActivity.class);
		waitLoaded("refunding detail");
		// Only the label and the first digit are checked, since the number itself is assigned by
		// the server.
		assertTrue(text(refunding, R.id.textview_activity_refundingorderdetails_ordernumber).startsWith("订单号：2"));

		// The decision is made on the server side, outside the app. The list shows the refunded
		// state only after it reloads on return, which is why the test waits for it.
		assertTrue(server.decideRefund(code, true, "款项已原路退回"));
		comeBackTo(orders);
		waitUntil("refunded", () -> "已退款".equals(rowText(rows(list).get(0), R.id.textview_item_myorder_state)));
		// rows() builds fresh views through getView on every call, so the row is fetched again
		// before it is clicked.
		row = rows(list).get(0);
		row.performClick();
		RefundedOrderDetailActivity refunded = next(orders, RefundedOrderDetailActivity.class);
		waitLoaded("refunded detail");
		assertEquals("其他", text(refunded, R.id.textview_activity_refudedorderdetail_order_refund_reason));

		// A refunded order's action button turns into delete and works from the list row itself,
		// without opening a detail screen.
		assertEquals("删除订单", rowText(row, R.id.textview_item_myorder_pay));
		row.findViewById(R.id.textview_item_myorder_pay).performClick();
		answerAlert("确认删除？", YES);
		waitForToast("删除成功！");
		awaitRows(list, 0);
	}

	@Test
	public void aRefusedRefundLeavesTheOrderWaitingForService() throws Exception {
		MainActivity main = startLoggedIn();
		WaitServiceOrderDetailActivity detail = placePaidOrder(main);
		String code = text(detail, R.id.textview_activity_waitserviceorderdetails_ordercodes);
		detail.findViewById(R.id.textview_activity_waitserviceorderdetail_refund).performClick();
		ApplyRefundActivity refund = next(detail, ApplyRefundActivity.class);
		chooseReason(refund, R.id.textview_popupwindow_activity_applyrefund_3);
		refund.findViewById(R.id.textview_activity_applyrefund_refund).performClick();
		// With reason 3 no excuse is demanded, so the first submit goes straight to the server,
		// and the screen finishing marks the request as sent.
		waitUntil("refund sent", () -> refund.isFinishing());

		// After the refusal the order is back under waiting for service with its action button
		// hidden, and its row opens the paid detail screen again.
		assertTrue(server.decideRefund(code, false, "服务已开始，无法退款"));
		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_waitservice, 1);
		View row = rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0);
		assertEquals("待服务", rowText(row, R.id.textview_item_myorder_state));
		assertEquals(View.GONE, row.findViewById(R.id.textview_item_myorder_pay).getVisibility());
		row.performClick();
		next(orders, WaitServiceOrderDetailActivity.class);
	}

	/**
	 * Opens the reason popup, taps the given choice and requires that the tap alone closes the
	 * popup.
	 */
	private void chooseReason(ApplyRefundActivity refund, int reason) {
		refund.findViewById(R.id.relativelayout_activity_applyrefund_refundreason).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(reason).performClick();
		assertTrue(!popup.isShowing());
	}
}
