/*
 * Tests that take an order from confirmation to payment. Each test logs in and reaches the confirm
 * screen through confirmOrder, using goods from washGoods() or goods(...). They cover payment
 * screens that end without a payment, coupons that bring the price to zero and skip payment, a
 * maintenance order that needs an appointment date first, a card order, and server refusals for a
 * changed price or a card no longer on sale. Outcomes travel as activity result codes: the payment
 * screen finishes with 1, and a refused card with 2.
 */
package com.evrilix.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.WaitCommentOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Confirm an order and pay. */
public class ConfirmAndPayTest extends OrderTestBase {

	@Test
	public void weChatPayLeavesTheOrderUnpaid() throws Exception {
		MainActivity main = startLoggedIn();
		ConfirmOrderActivity confirm = confirmOrder(main, washGoods());
		// The wash goods total ￥19.90, the price the comment tests also expect.
		assertEquals("￥19.90", text(confirm, R.id.textview_activity_confirmorder_ordermoney));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		ConfirmPaymentActivity pay = awaitNext(confirm, ConfirmPaymentActivity.class);
		// The first payment option is selected when the screen opens.
		assertTrue(pay.findViewById(R.id.imageview_activity_confirmpayment_wx_pay).isSelected());
		pay.findViewById(R.id.confirmPayment_tv).performClick();
		// Answering that payment is complete still leaves the order waiting for payment, since
		// nothing was paid.
		answerAlert("您好,请确认您是否支付完成", YES);
		waitUntil("payment screen closed", () -> pay.isFinishing());
		// Robolectric does not pass the result back by itself. The test therefore takes the intent
		// the confirm screen started for a result and delivers code 1, after which the confirm
		// screen finishes.
		assertEquals(1, shadowOf(pay).getResultCode());
		shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent, 1, null);
		assertTrue(confirm.isFinishing());

		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_waitpay, 1);
		View row = rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0);
		assertEquals("待付款", rowText(row, R.id.textview_item_myorder_state));
	}

	@Test
	public void alipayAnswersNotPaid() throws Exception {
		MainActivity main = startLoggedIn();
		ConfirmOrderActivity confirm = confirmOrder(main, washGoods());
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		ConfirmPaymentActivity pay = awaitNext(confirm, ConfirmPaymentActivity.class);
		// Picking the other option moves the selection to its icon.
		pay.findViewById(R.id.linearlayout_activity_confirmpayment_alipaypay).performClick();
		assertTrue(pay.findViewById(R.id.imageview_activity_confirmpayment_ali_pay).isSelected());
		pay.findViewById(R.id.confirmPayment_tv).performClick();
		// The failure toast comes first, and the same completion alert still follows.
		waitForToast("支付失败");
		answerAlert("您好,请确认您是否支付完成", YES);
		waitUntil("payment screen closed", () -> pay.isFinishing());
	}

	@Test
	public void aCouponCoveringThePriceSettlesTheOrderAtOnce() throws Exception {
		MainActivity main = startLoggedIn();
		// Activating the code adds a coupon, so the popup lists two entries. Entry 1 is the
		// free-wash coupon, which brings ￥19.90 down to ￥0.00.
		activateCode(main, "Q20160005");
		ConfirmOrderActivity confirm = confirmOrder(main, washGoods());
		confirm.findViewById(R.id.relativelayout_activity_confirmorder_useablecoupon).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView coupons = (ListView) popup.getContentView().findViewById(R.id.listview_popupwindow_activity_washcar_areas);
		assertEquals(2, coupons.getAdapter().getCount());
		shadowOf(coupons).performItemClick(1);
		assertEquals("洗车免单券", text(confirm, R.id.textview_activity_confirmorder_useablecoupon));
		assertEquals("￥0.00", text(confirm, R.id.textview_activity_confirmorder_ordermoney));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		// When the whole amount is covered, confirming skips payment and opens the wait-service
		// detail, whose order code is eight digits.
		answerAlert("您已通过优惠券抵扣了全部金额，是否确认下单", YES);
		WaitServiceOrderDetailActivity detail = awaitNext(confirm, WaitServiceOrderDetailActivity.class);
		waitLoaded("order detail");
		assertTrue(text(detail, R.id.textview_activity_waitserviceorderdetails_ordercodes).matches("\\d{8}"));
	}

	@Test
	public void aMaintenanceOrderTakesTheAppointmentDate() throws Exception {
		MainActivity main = startLoggedIn();
		ConfirmOrderActivity confirm = confirmOrder(main, goods("maintainance", "保养服务", "101-p3", "曼牌机油滤清器", "45.00"));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		// The wait requires the dialog with the date row, so no earlier dialog can be taken for
		// the appointment dialog.
		waitUntil("appointment dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.relativelayout_car_bought_time) != null);
		Dialog appointment = ShadowDialog.getLatestDialog();
		assertEquals("当前未填写预约时间", ((TextView) appointment.findViewById(R.id.dialog_textview_fragment_home_buy_time)).getText().toString());
		appointment.findViewById(R.id.relativelayout_car_bought_time).performClick();
		idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month passed to updateDate is zero-based, so (2030, 4, 20) is shown as "2030-5-20",
		// without zero padding.
		picker.updateDate(2030, 4, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2030-5-20", ((TextView) appointment.findViewById(R.id.dialog_textview_fragment_home_buy_time)).getText().toString());
		appointment.findViewById(R.id.textview_submit).performClick();
		ConfirmPaymentActivity pay = awaitNext(confirm, ConfirmPaymentActivity.class);
		// Only after a date is submitted does the payment screen open, with the price as a
		// formatted string extra.
		assertEquals("￥45.00", pay.getIntent().getStringExtra("order_price"));
		// Leaving payment unpaid keeps the order under waiting for payment, and its row shows the
		// appointment date.
		pay.onBackPressed();

		MyOrderActivity orders = openMyOrders(main, R.id.relativelayout_fragment_mine_waitpay, 1);
		View row = rows((ListView) orders.findViewById(R.id.xlistview_activity_myorder_myorder)).get(0);
		assertEquals("预约时间：2030-5-20", rowText(row, R.id.textview_item_myorder_service_time));
	}

	@Test
	public void aChangedPriceIsRefused() throws Exception {
		MainActivity main = startLoggedIn();
		// The goods are sent at ￥15.00, which the server refuses as a changed price. The confirm
		// screen then finishes.
		ConfirmOrderActivity confirm = confirmOrder(main, goods("carWashing", "洗车服务", "101-w01", "标准洗车（五座轿车）", "15.00"));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		answerAlert("商品价格已发生变动，请重新下单！", YES);
		assertTrue(confirm.isFinishing());
		openMyOrders(main, R.id.relativelayout_fragment_mine_allorder, 0);
	}

	@Test
	public void aWashCardIsBoughtAsACardOrder() throws Exception {
		MainActivity main = startLoggedIn();
		ConfirmOrderActivity confirm = confirmOrder(main, goods("wash_card", "自营卡服务", "wc1", "标准洗车10次卡", "199.00"));
		// Card goods change the screen title and pass is_washcard 1 to payment.
		assertEquals("卡购买", text(confirm, R.id.textview_titleName));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		ConfirmPaymentActivity pay = awaitNext(confirm, ConfirmPaymentActivity.class);
		assertEquals(1, pay.getIntent().getIntExtra("is_washcard", 0));
		assertEquals("￥199.00", pay.getIntent().getStringExtra("order_price"));
	}

	@Test
	public void aCardNoLongerOnSaleIsRefused() throws Exception {
		MainActivity main = startLoggedIn();
		// This card is refused as expired. The confirm screen finishes with result code 2.
		ConfirmOrderActivity confirm = confirmOrder(main, goods("wash_card", "自营卡服务", "wc3", "体验洗车1次卡", "9.90"));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		answerAlert("该商品已过期，请重新操作！", YES);
		assertTrue(confirm.isFinishing());
		assertEquals(2, shadowOf(confirm).getResultCode());
	}


	@Test
	public void aWashCardPaidInFullByACouponIsCompletedAtOnce() throws Exception {
		MainActivity main = startLoggedIn();
		// This coupon covers the ￥199.00 card in full.
		activateCode(main, "Q20160006");
		ConfirmOrderActivity confirm = confirmOrder(main, goods("wash_card", "自营卡服务", "wc1", "标准洗车10次卡", "199.00"));
		confirm.findViewById(R.id.relativelayout_activity_confirmorder_useablecoupon).performClick();
		ListView coupons = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
		shadowOf(coupons).performItemClick(1);
		assertEquals("￥0.00", text(confirm, R.id.textview_activity_confirmorder_ordermoney));
		confirm.findViewById(R.id.textview_activity_confirmorder_confirmorder).performClick();
		answerAlert("您已通过优惠券抵扣了全部金额，是否确认下单", YES);
		// A card paid entirely by coupon skips both payment and service: the order opens as
		// completed, with the "completed" extra "1" and its delete icon shown.
		WaitCommentOrderDetailActivity detail = awaitNext(confirm, WaitCommentOrderDetailActivity.class);
		assertEquals("1", detail.getIntent().getStringExtra("completed"));
		waitLoaded("order detail");
		assertEquals("已完成", text(detail, R.id.textview_activity_waitcommentorderdetails_orderstatus));
		assertShown(detail.findViewById(R.id.imageview_activity_waitpayorderdetails_delete));
	}

}
