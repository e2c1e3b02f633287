/*
 * Follows the car-beauty entry of the home tab to the order screen. beauty() picks the car and
 * opens the beauty screen, where a service (wax or front solar film) is chosen. goodsAt then waits
 * for the recommended store list, taps the named store and books through its detail to the goods
 * screen. Prices are read from that screen, and the goods extra that ordering sends is checked for
 * its order type and goods id. The solar film test also checks that with no window ticked the next
 * step is refused.
 */
package com.evrilix.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.CosmetologyStoreListDetailsBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.CosmetologyActivity;
import com.evrilix.app.core.ui.home.CosmetologyStoreListActivity;
import com.evrilix.app.core.ui.home.MaintenanceGoodsChooseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

/** Car beauty and solar film, from the home tab to the order screen. */
public class CosmetologyTest extends ServicesTestBase {

	private CosmetologyActivity beauty() throws Exception {
		// The car is chosen before the home tab is read, and the beauty screen must show that
		// car's brand name.
		chooseCar("12000");
		MainActivity main = home();
		assertTrue(main.findViewById(R.id.textview_fragment_home_cosmetology).performClick());
		CosmetologyActivity beauty = next(main, CosmetologyActivity.class);
		assertEquals("奥迪", text(beauty, R.id.textview_activity_maintenance_car_name));
		return beauty;
	}

	/** The store list that {@code beauty} opened, loaded; then the named store's goods. */
	private MaintenanceGoodsChooseActivity goodsAt(CosmetologyActivity beauty, String explain, String stores, String name) throws Exception {
		// The click that chose the service must come before this call, since the store list is
		// taken from what the beauty screen started.
		CosmetologyStoreListActivity list = next(beauty, CosmetologyStoreListActivity.class);
		assertEquals(explain, text(list, R.id.textview_activity_cosmetologystorelist_explain));
		ListView lv = (ListView) list.findViewById(R.id.xlistview_activity_cosmetologystorelist);
		// Stores are compared as a sorted, joined name string, so the server's order does not
		// matter, and matching the full string also shows the list has finished loading.
		waitUntil("beauty stores", () -> names(lv.getAdapter()).equals(stores));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object item = lv.getAdapter().getItem(i);
			// Rows that hold no store bean, such as header and footer rows, are skipped by the
			// instanceof check.
			if (item instanceof CosmetologyStoreListDetailsBean && ((CosmetologyStoreListDetailsBean) item).getStore_name().equals(name)) {
				lv.performItemClick(null, i, lv.getAdapter().getItemId(i));
			}
		}
		return book(storeDetail(list, name));
	}

	/** The store names listed, sorted, joined by "|". */
	static String names(ListAdapter adapter) {
		// A TreeSet both sorts the names and drops repeats, so stores B, A, B give "A|B".
		TreeSet<String> names = new TreeSet<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof CosmetologyStoreListDetailsBean) {
				names.add(((CosmetologyStoreListDetailsBean) adapter.getItem(i)).getStore_name());
			}
		}
		return String.join("|", names);
	}

	@Test
	public void aWaxIsBookedAndReachesTheOrderScreen() throws Exception {
		CosmetologyActivity beauty = beauty();
		assertTrue(beauty.findViewById(R.id.wax).performClick());
		MaintenanceGoodsChooseActivity goods = goodsAt(beauty, "您已选择打蜡服务，为您推荐以下门店",
				"海泊河汽车美容店|示例车服中心（市南店）", "海泊河汽车美容店");
		assertEquals("我要美容", text(goods, R.id.textview_titleName));
		// The explain line and the title come from the chosen wax service, not from the store.
		assertEquals("包含一次打蜡(含工时、不含洗车)", text(goods, R.id.textview_activity_maintenance_explain));
		// wax 120 + labour 60
		assertEquals("￥180.00", text(goods, R.id.textview_price_final));

		// The goods extra is what the confirm screen receives. Its type and first goods id tie the
		// order to this store's wax item.
		OrderGoodsListBean bought = (OrderGoodsListBean) order(goods).getSerializableExtra("goods");
		assertEquals("carBeauty", bought.getOrderType());
		assertEquals("102-m1", bought.getGoods().get(0).getGoodsId());
		assertEquals("海泊河汽车美容店", text(next(goods, ConfirmOrderActivity.class), R.id.textview_activity_confirmorder_storename));
	}

	@Test
	public void solarFilmIsChosenByWindow() throws Exception {
		CosmetologyActivity beauty = beauty();
		assertTrue(beauty.findViewById(R.id.relativelayout_activity_cosmetology_solarfilmtitle).performClick());
		// Tapping the solar film title shows the panel that holds the window choices.
		assertTrue(beauty.findViewById(R.id.include_right).isShown());
		CheckBox front = (CheckBox) beauty.findViewById(R.id.checkbox_activity_cosmetology_front);
		CheckBox rear = (CheckBox) beauty.findViewById(R.id.checkbox_activity_cosmetology_rearside);
		// The window boxes start ticked, so these two clicks leave nothing chosen. Next is then
		// refused with a toast and starts no activity.
		assertTrue(front.performClick());
		assertTrue(rear.performClick());
		assertTrue(beauty.findViewById(R.id.textview_activity_cosmetology_next).performClick());
		assertEquals("至少选择一项服务项", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(beauty).peekNextStartedActivity() == null);

		// Tapping the front row, not the box itself, ticks the front film again, so only the front
		// film is priced.
		assertTrue(beauty.findViewById(R.id.relativelayout_activity_cosmetology_front).performClick());
		assertTrue(front.isChecked());
		assertTrue(beauty.findViewById(R.id.textview_activity_cosmetology_next).performClick());
		MaintenanceGoodsChooseActivity goods = goodsAt(beauty, "您已选择太阳膜服务，为您推荐以下门店",
				"海泊河汽车美容店|示例车服中心（市南店）", "示例车服中心（市南店）");
		assertEquals("请注意区分贴膜部位(前挡/侧后/前挡+侧后)", text(goods, R.id.textview_activity_maintenance_explain));
		// the front film only: 1280 + labour 200
		assertEquals("￥1480.00", text(goods, R.id.textview_price_final));
	}
}
