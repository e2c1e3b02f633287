/*
 * Tests favourite stores: favouriting a store on its page, finding it under Mine's favourites
 * list, opening it again and removing it in edit mode. A reload then shows the removal was kept. A
 * second test covers an expired login on that list. openFavourites switches to Mine, idles and
 * opens the favourites screen from main, and each screen left behind is finished before the next
 * one opens.
 */
package com.evrilix.app.storeactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.MyCollectActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Stores favourited on their page, listed and removed under Mine → 我的收藏. */
public class FavouriteStoresTest extends StoreActiveTestBase {

	/**
	 * Idles after switching to Mine so the favourites entry exists before it is clicked.
	 */
	MyCollectActivity openFavourites(MainActivity main) {
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		idle();
		main.findViewById(R.id.textview_fragment_mine_mycollection).performClick();
		return next(main, MyCollectActivity.class);
	}

	@Test
	public void aStoreFavouritedOnItsPageIsListedOpensAndCanBeRemoved() throws Exception {
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		StoreDetailsActivity details = openStore(main, SHINAN);
		final TextView favourite = (TextView) details.findViewById(R.id.textview_activivty_storedetails_is_collection);
		// The favourite toggle reports its state through the view's selected flag, and the click
		// flips it to selected.
		assertFalse(favourite.isSelected());
		favourite.performClick();
		assertTrue(favourite.isSelected());
		details.finish();

		MyCollectActivity favourites = openFavourites(main);
		final ListView list = (ListView) favourites.findViewById(R.id.listview_activity_mycollect_store_info_list);
		final TextView edit = (TextView) favourites.findViewById(R.id.textview_explain);
		// Waits for exactly one favourite row, the store just added.
		waitUntil("the favourite store", () -> list.getAdapter().getCount() == 1);
		// Builds row 0 with no recycled view to check that it shows the store's address.
		assertTrue(shows(list.getAdapter().getView(0, null, list), "青岛市市南区香港中路10号"));
		assertEquals("编辑", edit.getText().toString());

		clickRow(list, SHINAN);
		StoreDetailsActivity again = next(favourites, StoreDetailsActivity.class);
		assertEquals("101", again.getIntent().getStringExtra("store_id"));
		final TextView favouriteAgain = (TextView) again.findViewById(R.id.textview_activivty_storedetails_is_collection);
		// The reopened detail loads its favourite state asynchronously, so selected is awaited
		// rather than asserted.
		waitUntil("the store shown as a favourite", favouriteAgain::isSelected);
		again.finish();

		// 编辑 switches the list into edit mode and relabels itself 取消; rows built after that show
		// their remove control as VISIBLE.
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		View remove = row.findViewById(R.id.textview_item_fragment_home_storecollect_cancel_attention);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		// Removing the only favourite empties the list, and the edit label is hidden once nothing
		// is left.
		waitUntil("the list emptied", () -> list.getAdapter().getCount() == 0);
		assertEquals(View.INVISIBLE, edit.getVisibility());

		// the server no longer holds it either
		favourites.finish();
		MyCollectActivity reopened = openFavourites(main);
		final ListView list2 = (ListView) reopened.findViewById(R.id.listview_activity_mycollect_store_info_list);
		final TextView edit2 = (TextView) reopened.findViewById(R.id.textview_explain);
		// On the new screen, the hidden edit label marks that the reload has finished, and only
		// then is the row count checked as 0.
		waitUntil("an empty list", () -> edit2.getVisibility() == View.INVISIBLE);
		assertEquals(0, list2.getAdapter().getCount());
	}

	@Test
	public void anExpiredLogInSendsTheUserToLogInAgain() throws Exception {
		MainActivity main = startApp();
		logIn(main, "13800000000", "123456");
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		idle();
		// the server has since forgotten the log-in
		DataRequest.saveValueByKey(app, "token", "0123456789abcdef0123456789abcdef");
		main.findViewById(R.id.textview_fragment_mine_mycollection).performClick();
		final MyCollectActivity favourites = next(main, MyCollectActivity.class);
		// With the unknown token, opening favourites starts LoginActivity from that screen,
		// flagged isTokenError, along with a toast, and the stored token is emptied.
		waitUntil("the log-in screen", () -> shadowOf(favourites).peekNextStartedActivity() != null);
		Intent login = shadowOf(favourites).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isTokenError", false));
		assertEquals("用户信息已失效，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("", DataRequest.getValueByKey(app, "token"));
	}
}
