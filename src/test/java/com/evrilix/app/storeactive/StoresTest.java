/*
 * Exercises the Store tab and a store's detail page against the test server. It covers filtering
 * the list by area and reordering it by sales. On the detail page it covers the address, service
 * groups, dial and guarantee links, the route screen, and the review list with its photo and
 * rating filters. It also checks that favouriting fails without a login. Lists and titles fill in
 * after server replies, so assertions on them follow waitUntil. The area and order choices are
 * made in popup windows, reached through the application's latest popup.
 */
package com.evrilix.app.storeactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.baidunavigation.NavigationActivity;
import com.evrilix.app.core.ui.home.SafeguardPlanActivity;
import com.evrilix.app.core.ui.mine.BlowUpPicActivity;
import com.evrilix.app.core.ui.store.StoreCommentListActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** The Store tab, a store's page, its reviews and the route to it. */
public class StoresTest extends StoreActiveTestBase {

	/**
	 * Reads a view from the most recently shown popup window, failing if that window is not
	 * showing. This lets a click reach a menu entry that is not among the activity's own views.
	 */
	static TextView popupText(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (TextView) popup.getContentView().findViewById(id);
	}

	@Test
	public void storeTabListsTheCitysStoresByAreaAndOrder() throws Exception {
		MainActivity main = startApp();
		final ListView list = storeTab(main);
		final int name = R.id.textview_item_fragment_home_storecollect_store_name;
		// Five stores are expected for the city before any area is chosen.
		waitUntil("the city's five stores", () -> column(list, name).size() == 5);
		// Waits for a non-empty value saved under arealist; only then is the area popup opened.
		waitUntil("the city's areas", () -> !DataRequest.getValueByKey(app, "arealist").equals(""));

		main.findViewById(R.id.relativelayout_fragment_store_left).performClick();
		ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_popupwindow_fragment_store_area_list);
		clickRow(areas, "市北区");
		// Compared as sets because only membership is settled here; the order is checked just
		// below.
		waitUntil("the stores of 市北区", () -> new HashSet<String>(column(list, name))
				.equals(new HashSet<String>(Arrays.asList("海泊河汽车美容店", "市北精洗工坊"))));
		assertEquals("市北区", ((TextView) main.findViewById(R.id.textview_fragment_store_area)).getText().toString());

		// nearest first, then the busiest first
		assertEquals(Arrays.asList("海泊河汽车美容店", "市北精洗工坊"), column(list, name));
		// The right-hand menu holds the order choices. Choosing sales volume sets the label to
		// 销量最高 at once, while the reordered list arrives later and is waited for.
		main.findViewById(R.id.relativelayout_fragment_store_right).performClick();
		popupText(R.id.textview_popupwindow_fragment_store_area_sales_volume).performClick();
		assertEquals("销量最高", ((TextView) main.findViewById(R.id.textview_fragment_store_grade)).getText().toString());
		waitUntil("the busier store first", () -> column(list, name).equals(Arrays.asList("市北精洗工坊", "海泊河汽车美容店")));
	}

	@Test
	public void storePageShowsTheStoreAndLeadsToReviewsPhotosCallGuaranteeAndRoute() throws Exception {
		MainActivity main = startApp();
		StoreDetailsActivity details = openStore(main, SHINAN);
		// The page counts two reviews, which matches the 评价(2) title expected on the review list
		// below.
		assertEquals("青岛市市南区香港中路10号", ((TextView) details.findViewById(R.id.textview_activivty_storedetails_store_address)).getText().toString());
		assertEquals("用户评价（2）", ((TextView) details.findViewById(R.id.textview_activivty_storedetails_store_appraisal_num)).getText().toString());
		ListView services = (ListView) details.findViewById(R.id.showalllistview_activivty_storedetails_store_service_item);
		assertTrue(column(services, R.id.textview_item_activivty_storedetails_showall_listview_service_parent_name).containsAll(Arrays.asList("洗车", "保养", "轮胎", "美容")));
		assertEquals(View.VISIBLE, details.findViewById(R.id.viewpager_activivty_storedetails).getVisibility());

		// The phone icon starts an ACTION_DIAL intent with the store's number, which only opens
		// the dialler.
		details.findViewById(R.id.iamgeview_activivty_storedetails_store_tel).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0532-80000001", dial.getDataString());

		details.findViewById(R.id.linearlayout_activivty_storedetails_is_join_guaranteed).performClick();
		assertEquals(SafeguardPlanActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// the route from the stored position to the store: the map service finds none
		details.findViewById(R.id.relativelayout_activivty_storedetails_layout).performClick();
		NavigationActivity navigation = next(details, NavigationActivity.class);
		// The store's coordinates reach the route screen as strings in the order_store_lat and
		// order_store_lng extras.
		assertEquals("36.0662", navigation.getIntent().getStringExtra("order_store_lat"));
		assertEquals("120.3826", navigation.getIntent().getStringExtra("order_store_lng"));
		// Runs the main looper's queued work, so the route search's result has been shown as a
		// toast before it is read.
		idle();
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());

		ListView appraisal = (ListView) details.findViewById(R.id.showalllistview_activivty_storedetails_store_appraisal_tags);
		clickRow(appraisal, "示例车主");
		StoreCommentListActivity comments = next(details, StoreCommentListActivity.class);
		final TextView title = (TextView) comments.findViewById(R.id.textview_titleName);
		final ListView list = (ListView) comments.findViewById(R.id.listview_activity_storecommentlist);
		waitUntil("the store's reviews", () -> title.getText().toString().equals("评价(2)"));
		// Keeps the review row that shows 师傅很专业; its reply text and photos are checked next.
		View withPhotos = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, "师傅很专业")) {
				withPhotos = row;
			}
		}
		assertTrue(shows(withPhotos, "感谢您的支持"));
		// The third image slot is expected to be hidden. Tapping the second image opens
		// BlowUpPicActivity with that photo's server address in order_wechat_url.
		assertEquals(View.GONE, withPhotos.findViewById(R.id.imageview_three).getVisibility());
		withPhotos.findViewById(R.id.imageview_two).performClick();
		Intent photo = shadowOf(comments).getNextStartedActivity();
		assertEquals(BlowUpPicActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(server.getServerIp() + "/img/appraisal2.jpg", photo.getStringExtra("order_wechat_url"));

		comments.findViewById(R.id.textview_activity_storecommentlist_negativecomment).performClick();
		// The rating tabs reload the list and its title: the store has no negative reviews, and
		// both of its reviews count as good.
		waitUntil("no bad reviews", () -> title.getText().toString().equals("评价(0)"));
		comments.findViewById(R.id.textview_activity_storecommentlist_goodcomment).performClick();
		waitUntil("the good reviews", () -> title.getText().toString().equals("评价(2)"));
	}

	@Test
	public void favouritingAStoreNeedsALogIn() throws Exception {
		MainActivity main = startApp();
		StoreDetailsActivity details = openStore(main, SHINAN);
		TextView favourite = (TextView) details.findViewById(R.id.textview_activivty_storedetails_is_collection);
		favourite.performClick();
		// Without a login, the click only shows this toast, and the favourite mark stays
		// unselected.
		assertEquals("请登录后才可收藏门店", ShadowToast.getTextOfLatestToast());
		assertFalse(favourite.isSelected());
	}
}
