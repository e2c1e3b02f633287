/*
 * Checks the message centre that a logged-in user reaches from the Mine tab. It covers the unread
 * count on the Mine tab's badge, the system notices and the pages they open, and an order notice
 * created by a card payment made through the server. Results arrive from the server after the
 * clicks. Each check therefore waits with waitUntil on the adapter's rows, the latest toast or the
 * next started activity before reading them. Rows are built fresh from the adapter and found by
 * their text with shows and clickRow.
 */
package com.evrilix.app.storeactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.active.ActiveDetailsActivity;
import com.evrilix.app.core.ui.mine.MessageActivity;
import com.evrilix.app.core.ui.mine.SystemNoticeArticleActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Mine → 消息中心 (order and system notices) and the Mine tab's unread badge. */
public class MessagesTest extends StoreActiveTestBase {

	MessageActivity openMessages(MainActivity main) {
		main.findViewById(R.id.relativelayout_fragment_mine_message).performClick();
		return next(main, MessageActivity.class);
	}

	@Test
	public void systemNoticesOpenTheirPagesAndTheUnreadBadgeFollows() throws Exception {
		final MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		idle();
		final TextView badge = (TextView) main.findViewById(R.id.textview_fragment_mine_message);
		// The badge is filled in after the tab is shown, hence the wait. The count expected is 2,
		// matching the two system notices listed below.
		waitUntil("the unread badge", () -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());

		final MessageActivity messages = openMessages(main);
		final ListView list = (ListView) messages.findViewById(R.id.listview_activity_message_listview);
		messages.findViewById(R.id.textview_activity_message_announcement).performClick();
		// The announcement tab's notices replace the list's contents asynchronously, and the first
		// row is expected to be marked 未读.
		waitUntil("the system notices", () -> list.getAdapter().getCount() == 2);
		assertTrue(shows(list.getAdapter().getView(0, null, list), "未读"));

		clickRow(list, "洗车卡使用说明");
		// The notice's page is started some time after the row's click. next is called only once a
		// started activity can be peeked.
		waitUntil("the notice's page", () -> shadowOf(messages).peekNextStartedActivity() != null);
		SystemNoticeArticleActivity article = next(messages, SystemNoticeArticleActivity.class);
		assertEquals("洗车卡使用说明", ((TextView) article.findViewById(R.id.textview_titleName)).getText().toString());
		String url = loadedUrl(article, R.id.webview_activity_systemnoticearticle_web);
		assertEquals(server.getServerIp() + "/h5/client/acticle/article_detail.jhtml?acticleId=ar3", url);
		assertTrue(fetch(url).contains("每次消费扣除一次"));

		// Reopening the tab reloads the notices. The wait checks that row 0 no longer shows 未读
		// after its page was opened.
		messages.findViewById(R.id.textview_activity_message_announcement).performClick();
		waitUntil("the notice read", () -> list.getAdapter().getCount() == 2 && !shows(list.getAdapter().getView(0, null, list), "未读"));
		clickRow(list, "洗车季活动");
		waitUntil("the activity's page", () -> shadowOf(messages).peekNextStartedActivity() != null);
		ActiveDetailsActivity activity = next(messages, ActiveDetailsActivity.class);
		assertEquals(server.getServerIp() + "/h5/store/store_details.jhtml?activityId=a1", loadedUrl(activity, R.id.webview_activity_activedetails_web));

		// back on the Mine tab
		messages.finish();
		// The Mine tab is resumed after the message centre closes. With both notices opened, the
		// badge is expected to become GONE.
		comeBackTo(main);
		waitUntil("no unread notices", () -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void anOrderNoticeOpensItsOrder() throws Exception {
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		idle();
		// a wash card from the code box, then a wash paid with it
		((EditText) main.findViewById(R.id.edittext_fragment_mine_cardnum)).setText("WC88880001");
		main.findViewById(R.id.imageview_fragment_mine_activate).performClick();
		// Activation is confirmed by its toast before the server calls below, which use the token
		// saved by the login.
		waitUntil("the card activated", () -> "激活成功！".equals(ShadowToast.getTextOfLatestToast()));
		String token = DataRequest.getValueByKey(app, "token");
		// Enables a wash with the activated card to get its card_id, then pays for the same
		// product with that card. The order_id returned is the one the notice must lead to.
		String card = serverCall("/client/v1001/car_wash/enable_car_wash.jhtml", "product_id", "101-w01", "token", token).get("card_id").getAsString();
		String order = serverCall("/client/v1001/pay/card_pay.jhtml", "product_id", "101-w01", "card_id", card, "token", token).get("order_id").getAsString();

		final MessageActivity messages = openMessages(main);
		final ListView list = (ListView) messages.findViewById(R.id.listview_activity_message_listview);
		// Only the order notice is expected, as a single row.
		waitUntil("the order notice", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(shows(row, "已支付成功"));
		assertTrue(shows(row, "未读"));
		clickRow(list, "已支付成功");
		waitUntil("the order's page", () -> shadowOf(messages).peekNextStartedActivity() != null);
		Intent toOrder = shadowOf(messages).getNextStartedActivity();
		assertEquals(WaitServiceOrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
		// The order detail screen receives the order's id in the order_id extra.
		assertEquals(order, toOrder.getStringExtra("order_id"));
	}
}
