/*
 * Tests the Mine tab's activation code box and the two web pages it links to: the coupon page and
 * the wash-card page. mineTab starts the app logged in on Mine. activate types a code, taps
 * activate and waits for a given toast, and codeBox reads what remains in the box. Pages are
 * checked by the URL their WebView loaded and by fetching that URL, and the card page's JavaScript
 * calls are played through callBridge.
 */
package com.evrilix.app.storeactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.WashCarActivity;
import com.evrilix.app.core.ui.mine.CardManagementActivity;
import com.evrilix.app.core.ui.mine.TicketManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's code box, 我的券管理 (coupons) and 卡会员管理 (wash cards). */
public class CouponsAndCardsTest extends StoreActiveTestBase {

	/**
	 * Logs in before opening Mine, then idles so the tab's views, including the code box, are
	 * shown.
	 */
	MainActivity mineTab() throws Exception {
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		idle();
		return main;
	}

	/** Types the code into the Mine tab's box, taps activate and waits for the answer's toast. */
	void activate(MainActivity main, String code, final String toast) throws Exception {
		// Clears the toast record so the wait below matches only a toast from this activation.
		// Without it, a repeated text such as two 激活成功！ in a row would match the old toast at
		// once.
		ShadowToast.reset();
		((EditText) main.findViewById(R.id.edittext_fragment_mine_cardnum)).setText(code);
		main.findViewById(R.id.imageview_fragment_mine_activate).performClick();
		waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	String codeBox(MainActivity main) {
		return ((EditText) main.findViewById(R.id.edittext_fragment_mine_cardnum)).getText().toString();
	}

	@Test
	public void aCouponCodeAddsTheCouponToTheCouponPage() throws Exception {
		MainActivity main = mineTab();
		main.findViewById(R.id.textview_fragment_mine_ticketmanager).performClick();
		TicketManagerActivity before = next(main, TicketManagerActivity.class);
		assertEquals("券管理", ((TextView) before.findViewById(R.id.textview_titleName)).getText().toString());
		String url = loadedUrl(before, R.id.webview_activity_ticketmanager_web);
		// The coupon page URL carries the stored token as a query parameter, so it must equal the
		// token saved by the login.
		assertEquals(server.getServerIp() + "/h5/client/coupon_manage/list.jhtml?token=" + DataRequest.getValueByKey(app, "token"), url);
		// Before any code is entered the page reports no coupons, which gives the baseline for the
		// later check.
		assertTrue(fetch(url).contains("暂无优惠券"));

		activate(main, "Q20160001", "激活成功！");
		// After a successful activation the code is cleared from the box.
		assertEquals("", codeBox(main));
		main.findViewById(R.id.textview_fragment_mine_ticketmanager).performClick();
		TicketManagerActivity after = next(main, TicketManagerActivity.class);
		// A new TicketManagerActivity loads the page again, and it now lists the 满100减20 coupon.
		assertTrue(fetch(loadedUrl(after, R.id.webview_activity_ticketmanager_web)).contains("满100减20优惠券"));
	}

	@Test
	public void aCardCodeAddsTheCardToTheCardPageWhichLeadsToWashing() throws Exception {
		MainActivity main = mineTab();
		activate(main, "WC88880001", "激活成功！");
		main.findViewById(R.id.textview_fragment_mine_cardmanagement).performClick();
		CardManagementActivity cards = next(main, CardManagementActivity.class);
		TextView title = (TextView) cards.findViewById(R.id.textview_titleName);
		assertEquals("卡会员管理", title.getText().toString());
		String url = loadedUrl(cards, R.id.webview_activity_cardmanagement_web);
		assertTrue(url.startsWith(server.getServerIp() + "/"));
		// The fetched page lists the activated card with all 10 washes remaining.
		assertTrue(fetch(url).contains("标准洗车10次卡</a> 剩余10次"));

		// the page opens a card, goes back to its list, and offers a wash
		int web = R.id.webview_activity_cardmanagement_web;
		// setTitle from the page sets the native title. closePage with true restores 卡会员管理 and
		// keeps the activity open, while closePage with false finishes it.
		callBridge(cards, web, "title", "setTitle", "标准洗车10次卡");
		assertEquals("标准洗车10次卡", title.getText().toString());
		callBridge(cards, web, "sth", "closePage", true);
		assertEquals("卡会员管理", title.getText().toString());
		assertFalse(cards.isFinishing());
		// toWashCar from the page starts the native WashCarActivity.
		callBridge(cards, web, "card", "toWashCar");
		assertEquals(WashCarActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
		callBridge(cards, web, "sth", "closePage", false);
		assertTrue(cards.isFinishing());
	}

	/**
	 * The onReceivedError overload that takes an error code, description and URL is deprecated in
	 * WebViewClient, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void aCardPageThatFailedToLoadClosesOnBack() throws Exception {
		MainActivity main = mineTab();
		main.findViewById(R.id.textview_fragment_mine_cardmanagement).performClick();
		CardManagementActivity cards = next(main, CardManagementActivity.class);
		WebView web = (WebView) cards.findViewById(R.id.webview_activity_cardmanagement_web);
		// While the page is loaded normally, back does not finish the activity.
		cards.onBackPressed();
		assertFalse(cards.isFinishing());
		// Reports a connection error for the page's own URL through the WebView's client; after
		// that, back closes the activity.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED",
				loadedUrl(cards, R.id.webview_activity_cardmanagement_web));
		cards.onBackPressed();
		assertTrue(cards.isFinishing());
	}

	@Test
	public void aUsedOrMalformedCodeIsRefusedAndStaysInTheBox() throws Exception {
		MainActivity main = mineTab();
		activate(main, "WC88880002", "激活成功！");
		// Entering the same code a second time is refused as already used, and the code stays in
		// the box.
		activate(main, "WC88880002", "该激活码已被使用");
		assertEquals("WC88880002", codeBox(main));
		// A code of the wrong form and a well-formed but unknown code each get their own refusal
		// toast.
		activate(main, "WC-8888", "激活码格式不正确");
		activate(main, "Q88880001", "激活码不存在");
	}
}
